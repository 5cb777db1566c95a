/*
 * Picks one of three per-platform integration URLs (nest, echo, ifttt), each built by appending
 * Wgine.appId to a fixed base. Each getter returns the production base when Wgine.getEnv() is
 * ApiConfig.EnvConfig.ONLINE and the staging base otherwise.
 */
package unnamed;

import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

public final class AppUrls {
    /**
     * These are static final fields, so Wgine.appId is read once, when the class first loads; a
     * later change to appId never reaches these strings.
     */
    private static final String nestUrlTuya = "https://smartapp.cloud.example/customapp/nest/" + Wgine.appId;
    private static final String nestUrlWgine = "https://smartapp.staging.example/customapp/nest/" + Wgine.appId;

    private static final String echoUrlTuya = "https://smartapp.cloud.example/customapp/echo/" + Wgine.appId;
    private static final String echoUrlWgine = "https://smartapp.staging.example/customapp/echo/" + Wgine.appId;


    private static final String iftttUrlTuya = "https://smartapp.cloud.example/customapp/ifttt/" + Wgine.appId;
    private static final String iftttUrlWgine = "https://smartapp.staging.example/customapp/ifttt/" + Wgine.appId;


    /**
     * echo平台
     */
    public static String getEchoUrl(String tid) {
        // Every environment other than ONLINE falls through to the staging URL.
        if (Wgine.getEnv() == ApiConfig.EnvConfig.ONLINE) {
            return echoUrlTuya;
        } else {
            return echoUrlWgine;
        }
    }


    /**
     * nest平台
     */
    public static String getNestUrl(String tid) {
        if (Wgine.getEnv() == ApiConfig.EnvConfig.ONLINE) {
            return nestUrlTuya;
        } else {
            return nestUrlWgine;
        }
    }

    public static String getIftttUrl(String tid) {
        if (Wgine.getEnv() == ApiConfig.EnvConfig.ONLINE) {
            return iftttUrlTuya;
        } else {
            return iftttUrlWgine;
        }
    }
}
