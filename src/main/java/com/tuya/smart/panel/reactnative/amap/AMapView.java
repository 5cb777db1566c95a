/*
 * Hosts the AMap 2D map and keeps its overlay children in a list, drawing each one as soon as it
 * is added.
 */
package com.tuya.smart.panel.reactnative.amap;

import android.content.Context;

import com.amap.api.maps2d.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * RN 的 "AIRMap"（高德 2D 地图）：创建即走 onCreate / onResume，子视图里的覆盖物画到地图上
 */
public class AMapView extends MapView {

    private final List<AMapFeature> features = new ArrayList<>();

    public AMapView(Context context) {
        super(context);
        // The map's lifecycle is started here with no saved state, so the map is live as soon as
        // the view exists.
        onCreate(null);
        onResume();
    }

    public void addFeature(AMapFeature feature) {
        features.add(feature);
        feature.addToMap(getMap());
    }

    public void removeFeatureAt(int index) {
        features.remove(index).removeFromMap();
    }

    public int getFeatureCount() {
        return features.size();
    }

    public AMapFeature getFeatureAt(int index) {
        return features.get(index);
    }
}
