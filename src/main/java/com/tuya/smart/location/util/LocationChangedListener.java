/*
 * A single callback that takes each new position as an Android Location.
 */
package com.tuya.smart.location.util;

import android.location.Location;

/**
 * Hears each new position of a LocationClient.
 */
public interface LocationChangedListener {
    void onLocationChanged(Location location);
}
