/*
 * Creates GoogleMapMarker views for the AIRMapMarker component and passes each marker prop to the
 * matching view setter. The coordinate map becomes a LatLng through GoogleMapFeature.toLatLng, the
 * description becomes the marker's snippet, and the markerRotation prop sets the marker's
 * rotation.
 */
package com.tuya.smart.panel.reactnative.manager.googlemap;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapFeature;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapMarker;
import com.tuya.smart.panel.reactnative.manager.map.MapMarkerManager;

/**
 * "AIRMapMarker" 的实现
 */
public class GoogleMapMarkerManager extends MapMarkerManager<GoogleMapMarker> {

    @Override
    public GoogleMapMarker createViewInstance(ThemedReactContext context) {
        return new GoogleMapMarker(context);
    }

    @Override
    public void setCoordinate(GoogleMapMarker view, ReadableMap coordinate) {
        view.setPosition(GoogleMapFeature.toLatLng(coordinate));
    }

    @Override
    public void setTitle(GoogleMapMarker view, String title) {
        view.setTitle(title);
    }

    @Override
    public void setDescription(GoogleMapMarker view, String description) {
        view.setSnippet(description);
    }

    @Override
    public void setAnchor(GoogleMapMarker view, ReadableMap markerAnchor) {
        // A null anchor leaves the marker's current anchor in place; otherwise x and y are read as
        // doubles and narrowed to float.
        if (markerAnchor != null) {
            view.setAnchor((float) markerAnchor.getDouble("x"), (float) markerAnchor.getDouble("y"));
        }
    }

    /**
     * 气泡由 RN 的 Callout 子视图画，锚点不另行处理
     */
    @Override
    public void setCalloutAnchor(GoogleMapMarker view, ReadableMap markerAnchor) {
    }

    @Override
    public void setPinColor(GoogleMapMarker view, int pinColor) {
        view.setPinColor(pinColor);
    }

    @Override
    public void setDraggable(GoogleMapMarker view, boolean draggable) {
        view.setDraggable(draggable);
    }

    @Override
    public void setImage(GoogleMapMarker view, String uri) {
        // The image prop arrives as a URI string and goes to setImageUri unchanged.
        view.setImageUri(uri);
    }

    @Override
    public void setFlat(GoogleMapMarker view, boolean flat) {
        view.setFlat(flat);
    }

    @Override
    public void setMarkerRotation(GoogleMapMarker view, float rotation) {
        view.setRotation(rotation);
    }
}
