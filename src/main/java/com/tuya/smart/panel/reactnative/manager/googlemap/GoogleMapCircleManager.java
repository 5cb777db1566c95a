/*
 * Creates GoogleMapCircle views for React Native and forwards circle props to them. The center map
 * is turned into a Google Maps LatLng, and the stroke width is scaled to pixels. Radius, colours
 * and z-index pass through unchanged.
 */
package com.tuya.smart.panel.reactnative.manager.googlemap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapCircle;
import com.tuya.smart.panel.reactnative.manager.map.MapCircleManager;

public class GoogleMapCircleManager extends MapCircleManager<GoogleMapCircle> {

    public GoogleMapCircleManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public GoogleMapCircle createViewInstance(ThemedReactContext context) {
        // Returns a new circle for each instance; its center, radius and styling are filled in
        // later by the prop setters.
        GoogleMapCircle view = new GoogleMapCircle(context);
        return view;
    }

    @Override
    public void setCenter(GoogleMapCircle view, ReadableMap center) {
        // The map must hold numeric "latitude" and "longitude" entries, and both are read as
        // doubles.
        LatLng latLng = new LatLng(center.getDouble("latitude"), center.getDouble("longitude"));
        view.setCenter(latLng);
    }

    @Override
    public void setRadius(GoogleMapCircle view, double radius) {
        view.setRadius(radius);
    }

    @Override
    public void setStrokeWidth(GoogleMapCircle view, float strokeWidth) {
        // The width is multiplied by the inherited metrics' density, so a width of 1.5 at density
        // 2.0 becomes 3 px.
        float strokeWidthInPx = strokeWidth * metrics.density;
        view.setStrokeWidth(strokeWidthInPx);
    }

    @Override
    public void setFillColor(GoogleMapCircle view, int fillColor) {
        view.setFillColor(fillColor);
    }

    @Override
    public void setStrokeColor(GoogleMapCircle view, int strokeColor) {
        view.setStrokeColor(strokeColor);
    }

    @Override
    public void setZIndex(GoogleMapCircle view, float zIndex) {
        view.setZIndex(zIndex);
    }
}
