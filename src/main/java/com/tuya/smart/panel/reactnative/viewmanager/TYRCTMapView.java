/*
 * A plain AMap 2D MapView subclass that gives the TYRCTMap component its own view type.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.content.Context;

import com.amap.api.maps2d.MapView;

/**
 * RN 视图 "TYRCTMap"：一张高德 2D 地图，生命周期由管理器在创建时直接调用
 */
public class TYRCTMapView extends MapView {

    public TYRCTMapView(Context context) {
        super(context);
    }
}
