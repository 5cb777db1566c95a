/*
 * Reads the phone code of the user's current country through the login module and decides from
 * that code whether the user is abroad.
 */
package com.syteno.stencil.utils;

import android.content.Context;

/**
 * Country helpers of the app's common code.
 */
public class CountryUtils {

    /**
     * Phone code of the user's current country, e.g. "86" (see the login pages' CountryUtils).
     */
    public static String getCountryNumberCode(Context context) {
        // Written fully qualified because that class has the same simple name as this one.
        return com.tuya.smart.login.base.utils.CountryUtils.getCurrentCountry(context).getCountryCode();
    }

    /**
     * Whether the user is outside China (phone code other than 86).
     */
    public static boolean isForeign() {
        // A null code also counts as abroad, since "86".equals(null) is false.
        return !"86".equals(getCountryNumberCode(com.tuya.smart.sdk.TuyaSdk.getApplication()));
    }
}
