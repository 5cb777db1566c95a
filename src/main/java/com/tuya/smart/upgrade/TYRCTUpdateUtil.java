package com.tuya.smart.upgrade;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

/**
 * Checks for a newer React Native panel runtime. No update store is served, so a check only logs.
 */
public class TYRCTUpdateUtil {

    private static TYRCTUpdateUtil instance;
    private final Context context;

    private TYRCTUpdateUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TYRCTUpdateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TYRCTUpdateUtil(context);
        }
        return instance;
    }

    public void check() {
        L.d("TYRCTUpdateUtil", "panel runtime check for " + context.getPackageName());
    }
}
