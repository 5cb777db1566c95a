package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Preferences of the app's pages (PreferencesGlobalUtil keeps the app-wide ones).
 */
public class PreferencesUtil {

    private static SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void set(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }
}
