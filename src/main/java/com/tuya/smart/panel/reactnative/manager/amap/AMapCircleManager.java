/*
 * Builds AMapCircle views for the AIRMapCircle component and forwards each prop that
 * MapCircleManager declares to the view, turning the center map into a LatLng and the stroke width
 * from dp into pixels.
 */
package com.tuya.smart.panel.reactnative.manager.amap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapCircle;
import com.tuya.smart.panel.reactnative.amap.AMapFeature;
import com.tuya.smart.panel.reactnative.manager.map.MapCircleManager;

/**
 * "AIRMapCircle" 的高德实现，线宽按屏幕密度换成 px
 */
public class AMapCircleManager extends MapCircleManager<AMapCircle> {

    public AMapCircleManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public AMapCircle createViewInstance(ThemedReactContext context) {
        return new AMapCircle(context);
    }

    /**
     * The center map goes through AMapFeature.toLatLng, the same helper the marker manager uses
     * for coordinates.
     */
    @Override
    public void setCenter(AMapCircle view, ReadableMap center) {
        view.setCenter(AMapFeature.toLatLng(center));
    }

    @Override
    public void setRadius(AMapCircle view, double radius) {
        view.setRadius(radius);
    }

    /**
     * metrics is the display metrics captured by the base constructor, so a width of 2 on a
     * density 3 screen reaches the circle as 6 px.
     */
    @Override
    public void setStrokeWidth(AMapCircle view, float strokeWidth) {
        view.setStrokeWidth(strokeWidth * metrics.density);
    }

    @Override
    public void setFillColor(AMapCircle view, int fillColor) {
        view.setFillColor(fillColor);
    }

    @Override
    public void setStrokeColor(AMapCircle view, int strokeColor) {
        view.setStrokeColor(strokeColor);
    }

    @Override
    public void setZIndex(AMapCircle view, float zIndex) {
        view.setZIndex(zIndex);
    }
}
