/*
 * Answers from the connection info when the SSID is the connected network and its frequency is
 * known, and otherwise from the last scan results. An SSID found in neither place counts as not 5
 * GHz.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Whether a Wi-Fi network is on the 5 GHz band, which the devices cannot join.
 */
public final class WifiUtils {

    private WifiUtils() {
    }

    public static boolean is5GWifi(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // Android reports the connected SSID wrapped in double quotes for UTF-8 names, so the
        // quotes are removed before comparing.
        if (info != null && info.getSSID() != null && ssid.equals(info.getSSID().replace("\"", ""))) {
            int frequency = info.getFrequency();
            // A frequency of 0 or less means unknown, so the scan results decide instead.
            if (frequency > 0) {
                return is5GHz(frequency);
            }
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // The first result with an equal SSID decides, even if the same name also exists
                // on another band.
                if (ssid.equals(result.SSID)) {
                    return is5GHz(result.frequency);
                }
            }
        }
        return false;
    }

    private static boolean is5GHz(int frequency) {
        // Frequencies are in MHz with both bounds excluded, so 5180 gives true and 2437 gives
        // false.
        return frequency > 4900 && frequency < 5900;
    }
}
