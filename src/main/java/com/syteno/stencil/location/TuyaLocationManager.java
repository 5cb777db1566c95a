package com.syteno.stencil.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.type.LocationEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The last known location of the phone. updateLocaltion reads it from the phone's location
 * providers and reports it on the event bus (LocationEventModel).
 */
public class TuyaLocationManager {

    private static TuyaLocationManager sInstance;

    private LocationBean location = new LocationBean();
    private Context mContext;

    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TuyaLocationManager();
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Never null.
     */
    public LocationBean getLocation() {
        return location;
    }

    /**
     * Takes the newest last known position of the enabled providers and reports it; with none
     * known the location stays as it was and nothing is reported.
     */
    public void updateLocaltion() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best != null) {
            location.setLat(best.getLatitude());
            location.setLon(best.getLongitude());
            TuyaSdk.getEventBus().post(new LocationEventModel(location));
        }
    }
}
