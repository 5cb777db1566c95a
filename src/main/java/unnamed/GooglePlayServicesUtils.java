/*
 * Reports whether Google Play services are usable on the device: true only when the availability
 * check returns ConnectionResult.SUCCESS, while any other status, or any exception thrown by the
 * check, yields false.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.common.utils.L;

public class GooglePlayServicesUtils {

    public static boolean isGooglePlayAvailable(Context appContext) {
        boolean isAvailable = false;

        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(appContext);
            L.d("GoogleServiceUtils", "google play service check status --->" + result);

            if (result == ConnectionResult.SUCCESS) {
                isAvailable = true;
            }
        } catch (Exception ignore) {

        }
        return isAvailable;
    }
}
