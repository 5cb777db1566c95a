/*
 * Creates AMapMarker views for the AIRMapMarker component and passes each marker prop to the
 * matching view setter. The coordinate map becomes a LatLng through AMapFeature.toLatLng, the
 * description becomes the marker's snippet, and the markerRotation prop sets the marker's
 * rotation.
 */
package com.tuya.smart.panel.reactnative.manager.amap;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapFeature;
import com.tuya.smart.panel.reactnative.amap.AMapMarker;
import com.tuya.smart.panel.reactnative.manager.map.MapMarkerManager;

/**
 * "AIRMapMarker" 的实现
 */
public class AMapMarkerManager extends MapMarkerManager<AMapMarker> {

    @Override
    public AMapMarker createViewInstance(ThemedReactContext context) {
        return new AMapMarker(context);
    }

    @Override
    public void setCoordinate(AMapMarker view, ReadableMap coordinate) {
        view.setPosition(AMapFeature.toLatLng(coordinate));
    }

    @Override
    public void setTitle(AMapMarker view, String title) {
        view.setTitle(title);
    }

    @Override
    public void setDescription(AMapMarker view, String description) {
        view.setSnippet(description);
    }

    /**
     * A null anchor leaves the marker's current anchor in place; otherwise x and y are read as
     * doubles and narrowed to float.
     */
    @Override
    public void setAnchor(AMapMarker view, ReadableMap markerAnchor) {
        if (markerAnchor != null) {
            view.setAnchor((float) markerAnchor.getDouble("x"), (float) markerAnchor.getDouble("y"));
        }
    }

    /**
     * 气泡由 RN 的 Callout 子视图画，锚点不另行处理
     */
    @Override
    public void setCalloutAnchor(AMapMarker view, ReadableMap markerAnchor) {
    }

    @Override
    public void setPinColor(AMapMarker view, int pinColor) {
        view.setPinColor(pinColor);
    }

    @Override
    public void setDraggable(AMapMarker view, boolean draggable) {
        view.setDraggable(draggable);
    }

    /**
     * The image prop arrives as a URI string and goes to setImageUri unchanged.
     */
    @Override
    public void setImage(AMapMarker view, String uri) {
        view.setImageUri(uri);
    }

    @Override
    public void setFlat(AMapMarker view, boolean flat) {
        view.setFlat(flat);
    }

    @Override
    public void setMarkerRotation(AMapMarker view, float rotation) {
        view.setRotation(rotation);
    }
}
