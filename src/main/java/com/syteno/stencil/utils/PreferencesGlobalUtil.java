/*
 * Reads and writes single values in the app-wide "global_preferences" file, which is opened on
 * each call. Writes use apply: the value can be read back at once and reaches disk later.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * App-wide preferences, kept across users.
 */
public class PreferencesGlobalUtil {

    /**
     * Needs TuyaSdk.getApplication() to be set; the file is private to the app.
     */
    private static SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0);
    }

    public static String getString(String key) {
        // A missing key gives null here, and false or 0 in the other getters.
        return preferences().getString(key, null);
    }
}
