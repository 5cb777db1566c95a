/*
 * Wraps one location result, fixed at construction. The constructor passes null through, so
 * receivers must null-check getLocation.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * 定位结果，可能为 null
 */
public class LocationEventModel {

    private final LocationBean location;

    public LocationEventModel(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
