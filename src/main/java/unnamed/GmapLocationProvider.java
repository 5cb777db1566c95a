/*
 * Bridges a GmapLocationClient to the ILocation interface. startLocate builds, prepares and starts
 * the client once, registering this object as its listener, and onLocationChanged turns each
 * non-zero fix into a LocationBean for the ILocationManager. stopLocate stops and releases the
 * client and clears the field. That lets the next startLocate build a new client and makes
 * onLocationChanged ignore late callbacks. Start-up failures are logged and not thrown to the
 * caller.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.location.util.ILocation;
import com.tuya.smart.location.util.ILocationManager;
import com.tuya.smart.location.util.LocationChangedListener;
import com.syteno.stencil.bean.location.LocationBean;

public class GmapLocationProvider implements ILocation, LocationChangedListener {
    private LocationClient gmapClient;
    private Context context;

    private ILocationManager locationManager;

    public GmapLocationProvider(Context paramContext, ILocationManager locationManager) {
        this.context = paramContext;
        this.locationManager = locationManager;
    }

    @Override
    public void startLocate() {
        // The return value is discarded, so this availability check never stops the start.
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        try {
            // Only the first call builds a client; later calls while one exists do nothing.
            if (gmapClient == null) {
                LocationClient client = new GmapLocationClient();
                client.init(context);
                client.prepare();
                client.setListener(this);
                // Set before start, which may report the last known position at once; cleared
                // again if start fails, so the next startLocate tries anew.
                gmapClient = client;
                try {
                    client.start();
                } catch (RuntimeException e) {
                    gmapClient = null;
                    // Rethrown so the outer handlers below log it according to its type.
                    throw e;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission lands here and is only logged.
            L.i("GmapLocation", "fail to request location update, ignore" + e.getMessage());
        } catch (IllegalArgumentException e) {
            L.d("GmapLocation", "provider does not exist " + e.getMessage());
        } catch (Exception e2) {
            L.d("GmapLocation", "Other exception " + e2.getMessage());
        }
    }

    @Override
    public void stopLocate() {
        if (gmapClient != null) {
            gmapClient.stop();
            gmapClient.release();
        }
        gmapClient = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Callbacks that arrive after stopLocate, when the field is null, are dropped.
        if (gmapClient != null) {
            L.d("GmapLocation", "onLocationChanged");
            // Only the exact (0, 0) point is rejected; a fix with just one zero coordinate still
            // passes.
            if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                L.d("GmapLocation", location.getLatitude() + "," + location.getLongitude());
                LocationBean mLocationInfo = new LocationBean();
                // This source gives no city or address data, so those fields are set to empty
                // strings.
                mLocationInfo.setCityCode("");
                mLocationInfo.setCityName("");
                mLocationInfo.setAddress("");
                mLocationInfo.setLat(location.getLatitude());
                mLocationInfo.setLon(location.getLongitude());
                locationManager.onLocationUpdate(mLocationInfo);
            }
        }
    }
}
