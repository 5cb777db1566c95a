/*
 * A single callback that receives each position as a LocationBean.
 */
package com.tuya.smart.location.util;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * Takes the positions that an ILocation reports.
 */
public interface ILocationManager {
    void onLocationUpdate(LocationBean location);
}
