/*
 * Static flag and accessors read across the app. getApplication hands back whatever application
 * the SDK holds.
 */
package com.syteno.stencil.app;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Build-wide switches.
 */
public class GlobalConfig {

    /**
     * Debug builds keep the last login input and show error codes with the error texts.
     */
    public static boolean DEBUG = false;

    /**
     * The build flavor's name; this build has a single one.
     */
    public static String getFlavor() {
        // A constant, so any branch on the flavor always sees "default".
        return "default";
    }

    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }
}
