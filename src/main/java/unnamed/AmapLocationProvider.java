/*
 * Bridges the AMap location client to the ILocation interface. startLocate builds a client if
 * needed, registers this object as its listener and starts high-accuracy updates every two hours.
 * onLocationChanged filters each fix and hands a LocationBean to the ILocationManager given in the
 * constructor. stopLocate tears the client down and clears the field, so a later startLocate
 * creates a fresh one. The client field is the state that the three methods share.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerBase;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.location.util.ILocation;
import com.tuya.smart.location.util.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;

public class AmapLocationProvider implements AMapLocationListener, ILocation {
    private Context context;


    private ILocationManager locationManager;
    /**
     * Null until the first startLocate and again after stopLocate; the field is typed as
     * LocationManagerBase but only ever holds an AMapLocationClient here.
     */
    private LocationManagerBase locationClient;

    public AmapLocationProvider(Context paramContext, ILocationManager locationManager) {
        this.context = paramContext;
        this.locationManager = locationManager;
    }

    @Override
    public void startLocate() {
        L.d("AmapLocation", "start Locate");
        // An existing client is reused, so a second startLocate without stopLocate re-applies the
        // listener and options to the same client instead of creating another.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
        }
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 2 * 3600000 ms = 7,200,000 ms, one update every two hours.
        locationOption.setInterval(2 * 3600000);
        locationOption.setGpsFirst(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void stopLocate() {
        L.d("AmapLocation", "stop Locate");
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        // Cleared even when already null, so the next startLocate always builds a new client
        // rather than touching one whose onDestroy has run.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        L.logInLocal(
                "TuyaLocationManager",
                "TuyaLocationManager status:"
                        + ((amapLocation == null) ? "-1" : amapLocation.getErrorCode() + "; msg: " + amapLocation.getErrorInfo()));

        // Error code 0 counts as success; a null fix or any other code is only logged.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Both coordinates must exceed 0.05, so a (0, 0) fix is dropped, and so is any fix
            // with a negative latitude or longitude.
            if (amapLocation.getLatitude() > 0.05 && amapLocation.getLongitude() > 0.05) {
                L.logInLocal("TuyaLocationManager", "TuyaLocationManager >> loc: " + amapLocation.getLongitude() + "," + amapLocation.getLatitude());
                LocationBean mLocationInfo = new LocationBean();
                mLocationInfo.setCityCode(amapLocation.getCityCode());
                mLocationInfo.setCityName(amapLocation.getCity());
                mLocationInfo.setAddress(amapLocation.getAddress());
                // Coordinates go through CoordinateTransform.gcj02ToWgs84 before being stored,
                // while city code, city name and address are copied unchanged.
                CoordinateTransform.LatLng mGPSCood = CoordinateTransform.gcj02ToWgs84(amapLocation.getLatitude(), amapLocation.getLongitude());
                mLocationInfo.setLat(mGPSCood.getLatitude());
                mLocationInfo.setLon(mGPSCood.getLongitude());
                locationManager.onLocationUpdate(mLocationInfo);
            }
        }
    }
}
