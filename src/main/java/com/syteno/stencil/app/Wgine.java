package com.syteno.stencil.app;

import com.tuya.smart.android.network.TuyaSmartNetWork;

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
        System.setProperty(TuyaSmartNetWork.REGION_PROPERTY, region);
    }
}
