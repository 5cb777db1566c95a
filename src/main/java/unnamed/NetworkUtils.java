/*
 * Reports the device's current IP address as a string. When Wi-Fi is connected, the address comes
 * from WifiManager. Otherwise, if mobile data is available, it is the first non-loopback address
 * found across all network interfaces. getLocalIpAddress returns fixed message strings instead of
 * an address when none is found or enumeration throws.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
    /**
     * Connected Wi-Fi comes before mobile. With neither usable it shows a toast, which needs a UI-thread
     * context, and returns "".
     */
    public static String getConnectedIp(final Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        String ip = "";
        if (mWifi != null && mWifi.isConnected()) {//wifi连接
            WifiManager myWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
            int ipAddress = myWifiInfo.getIpAddress();
            // getIpAddress yields the address packed in an int, which formatIpAddress renders as a
            // dotted IPv4 string.
            ip = Formatter.formatIpAddress(ipAddress);

        } else if (mMobile != null && mMobile.isAvailable()) {
            // Mobile only has to be available, not connected; the address may come from any
            // interface and may be IPv6.
            ip = getLocalIpAddress();

        } else {
            Toast.makeText(mContext, "No Network Available", Toast.LENGTH_LONG).show();
        }
        return ip;
    }

    public static String getLocalIpAddress() {

        // Stays this text if enumeration throws; it becomes "No IP Available" when every address
        // seen is loopback.
        String ip = "ERROR Obtaining IP";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // Order follows the system's enumeration of interfaces and addresses, so
                        // the first non-loopback address wins.
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
            ip = "No IP Available";
        } catch (Exception e) {
        }
        return ip;

    }
}
