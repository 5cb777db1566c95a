/*
 * Creates AMapPolyline views for React Native and forwards line props to them. Stroke width and
 * stroke colour are passed to the view's width and colour setters, and the width is scaled by
 * display density first. Geodesic and z-index pass through unchanged.
 */
package com.tuya.smart.panel.reactnative.manager.amap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapPolyline;
import com.tuya.smart.panel.reactnative.manager.map.MapPolylineManager;

public class AMapPolylineManager extends MapPolylineManager<AMapPolyline> {

    public AMapPolylineManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public AMapPolyline createViewInstance(ThemedReactContext context) {
        // Returns a fresh line for each instance; coordinates and style arrive later through the
        // setters.
        AMapPolyline view = new AMapPolyline(context);
        return view;
    }

    @Override
    public void setCoordinate(AMapPolyline view, ReadableArray coordinates) {
        view.setCoordinates(coordinates);
    }

    @Override
    public void setStrokeWidth(AMapPolyline view, float strokeWidth) {
        // The width is multiplied by the inherited metrics' density, so a width of 3 at density
        // 2.0 becomes 6 px.
        float strokeWidthInPx = strokeWidth * metrics.density;
        view.setWidth(strokeWidthInPx);
    }

    @Override
    public void setStrokeColor(AMapPolyline view, int strokeColor) {
        view.setColor(strokeColor);
    }

    @Override
    public void setGeodesic(AMapPolyline view, boolean geodesic) {
        view.setGeodesic(geodesic);
    }

    @Override
    public void setZIndex(AMapPolyline view, float zIndex) {
        view.setZIndex(zIndex);
    }
}
