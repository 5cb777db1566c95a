package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * The last known location of the phone. No location provider is wired into this build, so the
 * location stays empty until one is set.
 */
public class TuyaLocationManager {

    private static TuyaLocationManager sInstance;

    private LocationBean location = new LocationBean();

    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TuyaLocationManager();
        }
        return sInstance;
    }

    /**
     * Never null.
     */
    public LocationBean getLocation() {
        return location;
    }
}
