/*
 * Reads and writes int and string values in one preferences file, looked up through the
 * application on every call.
 */
package com.tuya.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * 应用级的键值存储（SharedPreferences）
 */
public class StorageHelper {

    private static final String PREFS_NAME = "tuya_storage";

    private StorageHelper() {
    }

    public static int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        // Uses the Application held by TuyaSmartSdk, and MODE_PRIVATE keeps the file to this app.
        return TuyaSmartSdk.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
