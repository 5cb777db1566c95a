/*
 * Process-wide network settings held in static fields. init stores the app context, key and
 * secret. The API URL, MQTT URLs and region are read from system properties on every call, so a
 * change takes effect at once. setSession stores the session and ecode that TuyaApiParams reads
 * for each request. Nothing is validated: a setting never set reads as null, an empty array or the
 * default region.
 */
package com.tuya.smart.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * 网络层的全局配置：应用的 appKey / appSecret、接口地址和当前会话。
 * 接口地址取系统属性 {@value #API_URL_PROPERTY}（例如 http://127.0.0.1:PORT/api.json），
 * 由 Application 或测试在启动时设置，代码里不写死地址。
 */
public class TuyaSmartNetWork {

    /**
     * 接口地址的设置项
     */
    public static final String API_URL_PROPERTY = "tuya.api.url";

    /**
     * MQTT 地址的设置项，多个地址用逗号隔开
     */
    public static final String MQTT_URL_PROPERTY = "tuya.mqtt.url";

    /**
     * 区域的设置项，取 RegionConfig 的名字
     */
    public static final String REGION_PROPERTY = "tuya.region";

    /**
     * Public and mutable, so any code can replace it after init.
     */
    public static String mAppSecret;

    public static String mAppKey;

    /**
     * true 时用 MD5 签名（ApiSignManager.generateSignature）
     */
    public static boolean mSdk = true;

    public static String mSdkVersion = "1.0.0";

    private static Context sAppContext;

    /**
     * volatile because login may set it on one thread while requests read it on okhttp and other
     * threads.
     */
    private static volatile String sSession;

    private static volatile String sEcode;

    public enum RegionConfig {
        AY, AZ
    }

    private TuyaSmartNetWork() {
    }

    /**
     * Application 启动时调用
     */
    public static void init(Context context, String appKey, String appSecret) {
        // Prefers the application context so no activity is held in a static field, and falls back
        // to the given context if that is null.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    /**
     * 没调用 init 时用 TuyaSdk 的 Application
     */
    public static Context getAppContext() {
        return sAppContext != null ? sAppContext : TuyaSdk.getApplication();
    }

    public static String getServiceHostUrl() {
        // Returns null when the property is unset; Business treats null or empty as having no host
        // and fails the call.
        return System.getProperty(API_URL_PROPERTY);
    }

    public static String[] getMqttUrl() {
        String urls = System.getProperty(MQTT_URL_PROPERTY);
        // Example: "x,y" gives {"x","y"}. Entries are not trimmed, so a space after a comma stays
        // part of the next entry, and unset or empty gives an empty array.
        return TextUtils.isEmpty(urls) ? new String[0] : urls.split(",");
    }

    public static RegionConfig getRegion() {
        String region = System.getProperty(REGION_PROPERTY);
        // Only the exact text "AZ" selects AZ; unset, lowercase or any other value means AY.
        return RegionConfig.AZ.name().equals(region) ? RegionConfig.AZ : RegionConfig.AY;
    }

    /**
     * 登录成功后设置会话，退出登录时传 null
     */
    public static void setSession(String sid, String ecode) {
        sSession = sid;
        sEcode = ecode;
    }

    /**
     * Package-private; other code reads it through TuyaApiParams.
     */
    static String getSession() {
        return sSession;
    }

    static String getEcode() {
        return sEcode;
    }
}
