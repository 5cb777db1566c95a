/*
 * Keeps a static map of white-listed hosts with string codes, seeded with four built-in hosts and
 * extendable from a stored list, and checks whether a host matches it. isTrustedHost adds the
 * cloud API host on top of the white-list check. The map is shared by the whole process, so
 * loadWhiteList affects every later check.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HostChecker {

    public static Map<String, String> hostCodes = new HashMap<String, String>();

    static {
        hostCodes.put("paypal.com", "2");
        hostCodes.put("paypalobjects.com", "3");
        hostCodes.put("sandbox.paypal.com", "4");
        hostCodes.put("wx.tenpay.com", "5");
    }

    public static boolean loadWhiteList(Context context, String whiteList, String keyName) {

        PreferenceStore store = new PreferenceStore(context, whiteList);

        // The stored value is a '|'-separated list of hosts; if the key is absent, the method
        // returns false and leaves the map unchanged.
        String listStr = store.get(keyName, null);
        boolean isSuccess = false;
        if (listStr != null) {
            String[] hosts = listStr.split("\\|");
            // Each new host's code is the map size before the loop plus its index in the list.
            int addon = hostCodes.size();
            for (int i = 0; i < hosts.length; i++) {
                hostCodes.put(hosts[i], String.valueOf(addon + i));
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    public static boolean isInWhiteList(String host) {
        boolean isInList = false;
        for (String key : hostCodes.keySet()) {
            // Matches the host itself or any subdomain: "m.example.com" matches the key
            // "example.com", but "badexample.com" does not, because of the leading dot.
            if (host.equals(key) || host.endsWith("." + key)) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }


    /**
     * A host whose pages get the app's cookies and JS bridges: one of the white list, or the host
     * of the app's cloud API (the tuya.api.url setting). Null (a local file) is not.
     */
    public static boolean isTrustedHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        String api = com.tuya.smart.android.network.TuyaSmartNetWork.getServiceHostUrl();
        // The API host comparison ignores case, while the white-list match is case-sensitive.
        return isInWhiteList(host) || (api != null && host.equalsIgnoreCase(android.net.Uri.parse(api).getHost()));
    }
}
