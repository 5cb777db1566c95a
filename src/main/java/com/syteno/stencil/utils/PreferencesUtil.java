/*
 * Follows the same pattern as PreferencesGlobalUtil but uses the separate "preferences" file, adds
 * int values and offers getters that take a default. A value must be read with the type it was
 * written with, because SharedPreferences throws ClassCastException when a key holds another type.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Preferences of the app's pages (PreferencesGlobalUtil keeps the app-wide ones).
 */
public class PreferencesUtil {

    private static SharedPreferences preferences() {
        // Opened on every call from the SDK's application, which must be set.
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

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // Unboxes the Boolean of the two-argument form.
        return getBoolean(key, false);
    }

    /**
     * Returns a boxed Boolean, never null here, since the stored or default boolean gets boxed.
     */
    public static Boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
