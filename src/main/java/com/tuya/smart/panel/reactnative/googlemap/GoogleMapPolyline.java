/*
 * Keeps a line's points, width, color, geodesic flag and z-index for a Google map, writing each to
 * its field and, if the line is drawn, to the line itself. addToMap creates the line from the
 * fields, so values set earlier still apply. removeFromMap removes the line and nulls the handle.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的折线
 */
public class GoogleMapPolyline extends GoogleMapFeature {

    private List<LatLng> points = new ArrayList<>();
    private float width = 1f;
    private int color = 0xffff0000;
    /**
     * Unlike the polygon, this flag is pushed to a live line and is also passed when the line is
     * created.
     */
    private boolean geodesic;
    private float zIndex = 1f;
    private Polyline polyline;

    public GoogleMapPolyline(Context context) {
        super(context);
    }

    public void setCoordinates(ReadableArray coordinates) {
        // Converted through GoogleMapFeature.toLatLngs, so a null array leaves the line with no
        // points.
        points = toLatLngs(coordinates);
        if (polyline != null) {
            polyline.setPoints(points);
        }
    }

    public void setWidth(float width) {
        this.width = width;
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    public void setColor(int color) {
        this.color = color;
        if (polyline != null) {
            polyline.setColor(color);
        }
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        if (polyline != null) {
            polyline.setGeodesic(geodesic);
        }
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    @Override
    public void addToMap(GoogleMap map) {
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(width).color(color)
                .geodesic(geodesic).zIndex(zIndex));
    }

    @Override
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }
}
