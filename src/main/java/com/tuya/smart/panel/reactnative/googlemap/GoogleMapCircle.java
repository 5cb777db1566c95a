/*
 * Keeps a circle's center, radius and style for a Google map and mirrors each change onto the
 * drawn circle when one exists. Setters always update the fields first, so addToMap can build the
 * circle from whatever was set before the map was ready. removeFromMap removes the circle and
 * drops the handle.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

/**
 * 地图上的圆
 */
public class GoogleMapCircle extends GoogleMapFeature {

    /**
     * Defaults to (0, 0) with radius 0, so a circle drawn before setCenter and setRadius has no
     * area at that spot.
     */
    private LatLng center = new LatLng(0, 0);
    /**
     * Radius in meters, as CircleOptions takes it.
     */
    private double radius;
    private float strokeWidth = 1f;
    /**
     * ARGB color; the default 0xffff0000 is opaque red for both stroke and fill.
     */
    private int strokeColor = 0xffff0000;
    private int fillColor = 0xffff0000;
    private float zIndex = 1f;
    private Circle circle;

    public GoogleMapCircle(Context context) {
        super(context);
    }

    public void setCenter(LatLng center) {
        this.center = center;
        if (circle != null) {
            circle.setCenter(center);
        }
    }

    public void setRadius(double radius) {
        this.radius = radius;
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (circle != null) {
            circle.setStrokeWidth(strokeWidth);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (circle != null) {
            circle.setStrokeColor(strokeColor);
        }
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (circle != null) {
            circle.setFillColor(fillColor);
        }
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (circle != null) {
            circle.setZIndex(zIndex);
        }
    }

    @Override
    public void addToMap(GoogleMap map) {
        circle = map.addCircle(new CircleOptions().center(center).radius(radius).strokeWidth(strokeWidth)
                .strokeColor(strokeColor).fillColor(fillColor).zIndex(zIndex));
    }

    @Override
    public void removeFromMap() {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }
}
