/*
 * Declares the AIRMapPolyline component: its name, its props with defaults, and an abstract view
 * factory. Subclasses for each map SDK build the line and apply the props, scaling the dp stroke
 * width by the metrics read from the application context at construction.
 */
package com.tuya.smart.panel.reactnative.manager.map;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * "AIRMapPolyline" 组件的抽象桥：坐标、线宽（dp，子类按 metrics 换成 px）、颜色、大地线、层级
 */
public abstract class MapPolylineManager<T extends ViewGroup> extends ViewGroupManager<T> {

    protected final DisplayMetrics metrics;

    public MapPolylineManager(ReactApplicationContext reactContext) {
        this.metrics = reactContext.getResources().getDisplayMetrics();
    }

    @Override
    public String getName() {
        return "AIRMapPolyline";
    }

    /**
     * The whole coordinate list arrives in one call as a ReadableArray.
     */
    @ReactProp(name = "coordinates")
    public abstract void setCoordinate(T view, ReadableArray coordinates);

    @ReactProp(name = "strokeWidth", defaultFloat = 1.0f)
    public abstract void setStrokeWidth(T view, float strokeWidth);

    @ReactProp(name = "strokeColor", customType = "Color", defaultInt = 0xffff0000)
    public abstract void setStrokeColor(T view, int strokeColor);

    /**
     * When JS drops one of these props, the setter receives the default: width 1, opaque red,
     * geodesic false, and zIndex 1.
     */
    @ReactProp(name = "geodesic", defaultBoolean = false)
    public abstract void setGeodesic(T view, boolean geodesic);

    @ReactProp(name = "zIndex", defaultFloat = 1.0f)
    public abstract void setZIndex(T view, float zIndex);

    @Override
    public abstract T createViewInstance(ThemedReactContext themedReactContext);
}
