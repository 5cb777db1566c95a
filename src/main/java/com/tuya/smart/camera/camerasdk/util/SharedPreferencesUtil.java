/*
 * Reads and writes int values in a private preferences file named "camera_" plus the given name.
 */
package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-device preferences of the camera pages (one preferences file per device id).
 */
public class SharedPreferencesUtil {
    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context, String name) {
        // The same name opens the same file, so two instances for one device share values.
        mPreferences = context.getSharedPreferences("camera_" + name, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        // apply writes to disk in the background, and getIntValue sees the new value at once.
        mPreferences.edit().putInt(key, value).apply();
    }
}
