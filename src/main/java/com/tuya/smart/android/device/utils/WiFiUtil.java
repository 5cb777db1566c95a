/*
 * Reads the SSID of the phone's current Wi-Fi connection and forgets saved networks by SSID, both
 * through the application context's WifiManager. The two static methods share no state and never
 * throw on missing data. When the manager or its data is absent they give up quietly, with an
 * empty string or by doing nothing.
 */
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The Wi-Fi network the phone is on.
 */
public class WiFiUtil {

    /**
     * The private constructor keeps the class static-only.
     */
    private WiFiUtil() {
    }

    /**
     * The SSID without the quotes Android puts around it; "" when not on Wi-Fi.
     */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // The length check stops a lone quote character, which both starts and ends with a quote,
        // from reaching substring(1, 0) and throwing. For example "Home" in quotes becomes Home,
        // and an SSID without quotes passes through unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Forgets the saved network of that SSID (the device's hotspot after AP pairing).
     */
    public static void removeNetwork(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured == null) {
            return;
        }
        for (WifiConfiguration config : configured) {
            // Saved SSIDs are compared with every quote removed, so a saved "Home" in quotes
            // matches Home. Every matching entry is removed, not only the first.
            if (config.SSID != null && config.SSID.replace("\"", "").equals(ssid)) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
    }
}
