/*
 * React Native view manager that creates AMapPolygon views and forwards each polygon prop from
 * JavaScript to the view's matching setter. Only the stroke width is converted first, from
 * density-independent units to pixels. The constructor and the list of overridable props come from
 * MapPolygonManager.
 */
package com.tuya.smart.panel.reactnative.manager.amap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapPolygon;
import com.tuya.smart.panel.reactnative.manager.map.MapPolygonManager;

public class AMapPolygonManager extends MapPolygonManager<AMapPolygon> {

    public AMapPolygonManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public AMapPolygon createViewInstance(ThemedReactContext context) {
        AMapPolygon view = new AMapPolygon(context);
        return view;
    }

    @Override
    public void setCoordinate(AMapPolygon view, ReadableArray coordinates) {
        view.setCoordinates(coordinates);
    }

    @Override
    public void setStrokeWidth(AMapPolygon view, float strokeWidth) {
        // Scales the width by the inherited metrics' density to get pixels, so a width of 2 at
        // density 3.0 becomes 6 px.
        float strokeWidthInPx = strokeWidth * metrics.density;
        view.setStrokeWidth(strokeWidthInPx);
    }

    @Override
    public void setFillColor(AMapPolygon view, int fillColor) {
        view.setFillColor(fillColor);
    }

    @Override
    public void setStrokeColor(AMapPolygon view, int strokeColor) {
        view.setStrokeColor(strokeColor);
    }

    @Override
    public void setGeodesic(AMapPolygon view, boolean geodesic) {
        view.setGeodesic(geodesic);
    }

    @Override
    public void setZIndex(AMapPolygon view, float zIndex) {
        view.setZIndex(zIndex);
    }
}
