/*
 * One lazily made instance keeps a single LocationBean and updates it in place from
 * TuyaSdk.lastKnownLocation. Every caller therefore holds the same object and sees later reads
 * change it.
 */
package com.syteno.stencil.location;

import android.content.Context;
import android.location.Location;

import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.type.LocationEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The phone's position: getLocation reads it from the phone's location providers each time, and
 * updateLocaltion also reports it on the event bus (LocationEventModel).
 */
public class TuyaLocationManager {

    private static TuyaLocationManager sInstance;

    private LocationBean location = new LocationBean();

    /**
     * The context is not kept. synchronized ensures the instance is created only once across
     * threads.
     */
    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TuyaLocationManager();
        }
        return sInstance;
    }

    /**
     * The newest last known position of the enabled providers; with none known the location stays
     * as it was. Never null.
     */
    public LocationBean getLocation() {
        readLocation();
        return location;
    }

    /**
     * Reads the phone's position and reports it; with none known nothing is reported.
     */
    public void updateLocaltion() {
        if (readLocation()) {
            TuyaSdk.getEventBus().post(new LocationEventModel(location));
        }
    }

    /**
     * Returns true only when a position was found and copied. With none found, lat and lon keep
     * their previous values, which before any fix are the LocationBean's defaults.
     */
    private boolean readLocation() {
        Location best = TuyaSdk.lastKnownLocation();
        if (best == null) {
            return false;
        }
        location.setLat(best.getLatitude());
        location.setLon(best.getLongitude());
        return true;
    }
}
