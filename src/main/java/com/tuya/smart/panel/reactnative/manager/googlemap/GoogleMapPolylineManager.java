/*
 * Builds GoogleMapPolyline views for React Native and forwards line props to them. Stroke width
 * and stroke colour land on the view's width and colour setters, and the width is scaled to pixels
 * by display density first.
 */
package com.tuya.smart.panel.reactnative.manager.googlemap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapPolyline;
import com.tuya.smart.panel.reactnative.manager.map.MapPolylineManager;

public class GoogleMapPolylineManager extends MapPolylineManager<GoogleMapPolyline> {

    public GoogleMapPolylineManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public GoogleMapPolyline createViewInstance(ThemedReactContext context) {
        // Returns a fresh line for each instance; its coordinates and style come later through the
        // setters.
        GoogleMapPolyline view = new GoogleMapPolyline(context);
        return view;
    }

    @Override
    public void setCoordinate(GoogleMapPolyline view, ReadableArray coordinates) {
        view.setCoordinates(coordinates);
    }

    @Override
    public void setStrokeWidth(GoogleMapPolyline view, float strokeWidth) {
        // The width is multiplied by the inherited metrics' density, so a width of 4 at density
        // 1.5 becomes 6 px.
        float strokeWidthInPx = strokeWidth * metrics.density;
        view.setWidth(strokeWidthInPx);
    }

    @Override
    public void setStrokeColor(GoogleMapPolyline view, int strokeColor) {
        view.setColor(strokeColor);
    }

    @Override
    public void setGeodesic(GoogleMapPolyline view, boolean geodesic) {
        view.setGeodesic(geodesic);
    }

    @Override
    public void setZIndex(GoogleMapPolyline view, float zIndex) {
        view.setZIndex(zIndex);
    }
}
