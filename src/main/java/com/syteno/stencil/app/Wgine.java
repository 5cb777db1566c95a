/*
 * Static fields are set once, in source order, when the class loads. appId and appTtid come from
 * the network layer's app key, the context comes from AppContextHolder, and appVersion is then
 * read through that context. Because the values are copied at load time, a key set later is not
 * seen. switchServer sets the process-wide system property named by REGION_PROPERTY.
 */
package com.syteno.stencil.app;

import android.content.Context;

import com.tuya.smart.android.network.TuyaSmartNetWork;

import unnamed.AppContextHolder;

/**
 * App environment.
 */
public class Wgine {

    /**
     * The app's client id (app_key), read when this class is first used, after the Application
     * has set up the network layer.
     */
    public static String appId = TuyaSmartNetWork.mAppKey;

    /**
     * The application, its version name and its channel id (ttid, the app's client id here), as
     * web panels are told them.
     */
    public static Context appContext = AppContextHolder.getAppContext();
    /**
     * Relies on appContext being assigned on the line above, so the order of these fields matters.
     */
    public static String appVersion = versionName(appContext);
    public static String appTtid = TuyaSmartNetWork.mAppKey;

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The environment the app talks to; the cloud the API address setting names is the online one.
     */
    public static ApiConfig.EnvConfig getEnv() {
        return ApiConfig.EnvConfig.ONLINE;
    }

    /**
     * Picks the server region (a TuyaSmartNetWork.RegionConfig name) that the API address setting
     * stands for.
     */
    public static void switchServer(String region) {
        // Affects the whole process. A null region makes System.setProperty throw
        // NullPointerException.
        System.setProperty(TuyaSmartNetWork.REGION_PROPERTY, region);
    }
}
