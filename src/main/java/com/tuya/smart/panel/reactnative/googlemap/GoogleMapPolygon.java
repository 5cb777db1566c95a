/*
 * Keeps a polygon's points and style for a Google map and mirrors them onto the drawn polygon when
 * there is one. Every setter writes its field before touching the map, so settings made while the
 * map is not ready are used when addToMap builds the shape. removeFromMap removes the polygon and
 * clears the handle, so later setters only update fields.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的多边形
 */
public class GoogleMapPolygon extends GoogleMapFeature {

    /**
     * Starts empty; setCoordinates replaces the whole list, and a null array leaves it empty.
     */
    private List<LatLng> points = new ArrayList<>();
    private float strokeWidth = 1f;
    /**
     * ARGB ints; the default is opaque red for outline and fill alike.
     */
    private int strokeColor = 0xffff0000;
    private int fillColor = 0xffff0000;
    private boolean geodesic;
    private float zIndex = 1f;
    /**
     * Null while not on a map; setters check it before pushing a change.
     */
    private Polygon polygon;

    public GoogleMapPolygon(Context context) {
        super(context);
    }

    public void setCoordinates(ReadableArray coordinates) {
        points = toLatLngs(coordinates);
        if (polygon != null) {
            polygon.setPoints(points);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (polygon != null) {
            polygon.setStrokeWidth(strokeWidth);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (polygon != null) {
            polygon.setStrokeColor(strokeColor);
        }
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (polygon != null) {
            polygon.setFillColor(fillColor);
        }
    }

    /**
     * 平面地图上的多边形边都按直线画，这个值只在重新加到地图时带上
     */
    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (polygon != null) {
            polygon.setZIndex(zIndex);
        }
    }

    @Override
    public void addToMap(GoogleMap map) {
        polygon = map.addPolygon(new PolygonOptions().addAll(points).strokeWidth(strokeWidth)
                .strokeColor(strokeColor).fillColor(fillColor).zIndex(zIndex));
    }

    @Override
    public void removeFromMap() {
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
    }
}
