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
        return com.tuya.smart.login.base.utils.CountryUtils.getCurrentCountry(context).getCountryCode();
    }
}
