/*
 * Builds GoogleMapPolygon views for React Native and forwards each prop declared by
 * MapPolygonManager to the matching setter on the view. Coordinates go across as the raw
 * ReadableArray, and the stroke width is converted from density-independent units to pixels.
 */
package com.tuya.smart.panel.reactnative.manager.googlemap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapPolygon;
import com.tuya.smart.panel.reactnative.manager.map.MapPolygonManager;

public class GoogleMapPolygonManager extends MapPolygonManager<GoogleMapPolygon> {

    public GoogleMapPolygonManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public GoogleMapPolygon createViewInstance(ThemedReactContext context) {
        // Returns a fresh polygon for each instance; its outline and colours are applied
        // afterwards by the setters.
        GoogleMapPolygon view = new GoogleMapPolygon(context);
        return view;
    }

    @Override
    public void setCoordinate(GoogleMapPolygon view, ReadableArray coordinates) {
        view.setCoordinates(coordinates);
    }

    @Override
    public void setStrokeWidth(GoogleMapPolygon view, float strokeWidth) {
        // The width is multiplied by the inherited metrics' density, so a width of 2 at density
        // 2.5 becomes 5 px.
        float strokeWidthInPx = strokeWidth * metrics.density;
        view.setStrokeWidth(strokeWidthInPx);
    }

    @Override
    public void setFillColor(GoogleMapPolygon view, int fillColor) {
        view.setFillColor(fillColor);
    }

    @Override
    public void setStrokeColor(GoogleMapPolygon view, int strokeColor) {
        view.setStrokeColor(strokeColor);
    }

    @Override
    public void setGeodesic(GoogleMapPolygon view, boolean geodesic) {
        view.setGeodesic(geodesic);
    }

    @Override
    public void setZIndex(GoogleMapPolygon view, float zIndex) {
        view.setZIndex(zIndex);
    }
}
