/*
 * Base for overlays that sit as children of the Google map view. Subclasses keep their own
 * settings and implement addToMap and removeFromMap. The shared helpers turn React coordinate
 * arrays into map points.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的一个覆盖物（线、面、圆、标记）：RN 把它作为地图视图的子视图加入，地图视图再把它画到地图上
 */
public abstract class GoogleMapFeature extends ViewGroup {

    public GoogleMapFeature(Context context) {
        super(context);
    }

    public abstract void addToMap(GoogleMap map);

    public abstract void removeFromMap();

    /**
     * Empty because the feature draws nothing in the view tree; its content reaches the map only
     * through addToMap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * [{latitude, longitude}] 转成坐标列表
     */
    protected static List<LatLng> toLatLngs(ReadableArray coordinates) {
        List<LatLng> points = new ArrayList<>();
        // A null array yields an empty list; for example, [{latitude: 30.2, longitude: 120.1}]
        // gives one point (30.2, 120.1), and each element must carry both keys.
        for (int i = 0; coordinates != null && i < coordinates.size(); i++) {
            points.add(toLatLng(coordinates.getMap(i)));
        }
        return points;
    }

    public static LatLng toLatLng(ReadableMap coordinate) {
        return new LatLng(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"));
    }
}
