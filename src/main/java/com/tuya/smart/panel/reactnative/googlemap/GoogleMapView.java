/*
 * Hosts a Google map and its overlay children, bridging the gap until the map loads. Work that
 * needs the map goes through withMap and is queued while the map is null. onMapReady first runs
 * that queue in order, then draws every feature already added. After that, withMap runs actions at
 * once and addFeature draws immediately.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * RN 的 "AIRMap"（Google 地图）：地图就绪后把已加入的覆盖物画上去，之后加入的随到随画；
 * 设置项在地图就绪前先排队
 */
public class GoogleMapView extends MapView implements OnMapReadyCallback {

    public interface MapAction {
        void run(GoogleMap map);
    }

    private final List<GoogleMapFeature> features = new ArrayList<>();
    private final List<MapAction> pending = new ArrayList<>();
    private GoogleMap map;

    public GoogleMapView(Context context) {
        super(context);
        onCreate(null);
        onResume();
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        for (MapAction action : pending) {
            action.run(map);
        }
        pending.clear();
        // Features added before the map was ready are only in the list, so they are drawn here.
        for (GoogleMapFeature feature : features) {
            feature.addToMap(map);
        }
    }

    public void withMap(MapAction action) {
        if (map != null) {
            action.run(map);
        } else {
            pending.add(action);
        }
    }

    public void addFeature(GoogleMapFeature feature) {
        features.add(feature);
        if (map != null) {
            feature.addToMap(map);
        }
    }

    public void removeFeatureAt(int index) {
        // The index must match the list order; removing shifts every later feature down by one.
        features.remove(index).removeFromMap();
    }

    public int getFeatureCount() {
        return features.size();
    }

    public GoogleMapFeature getFeatureAt(int index) {
        return features.get(index);
    }
}
