/*
 * Holds a marker's position, text, anchor, pin hue and flags for a Google map and builds the
 * marker from them in addToMap. Only position, flat and rotation are also pushed to a marker
 * already on the map. The other setters only change fields, which take effect the next time
 * addToMap runs. removeFromMap removes the marker and clears the handle.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * 地图上的标记：位置、标题、说明、锚点、大头针颜色、可拖动
 */
public class GoogleMapMarker extends GoogleMapFeature {

    private LatLng position = new LatLng(0, 0);
    private String title;
    private String snippet;
    /**
     * The default anchor (0.5, 1) places the bottom center of the pin image on the position.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float hue = BitmapDescriptorFactory.HUE_RED;
    private boolean draggable;
    private boolean flat;
    private float rotation;
    private String imageUri;
    private Marker marker;

    public GoogleMapMarker(Context context) {
        super(context);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    /**
     * Only the hue is kept; the color's saturation and brightness are dropped because
     * defaultMarker takes a hue alone. For example, 0xff00ff00 gives hue 120.
     */
    public void setPinColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    /**
     * Rotation in degrees, as the marker API takes it.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        if (marker != null) {
            marker.setRotation(rotation);
        }
    }

    /**
     * 自定义图标的地址；标记按大头针颜色画，地址只保留
     */
    public void setImageUri(String uri) {
        imageUri = uri;
    }

    @Override
    public void addToMap(GoogleMap map) {
        marker = map.addMarker(new MarkerOptions().position(position).title(title).snippet(snippet)
                .anchor(anchorU, anchorV).draggable(draggable).icon(BitmapDescriptorFactory.defaultMarker(hue)).flat(flat).rotation(rotation));
    }

    @Override
    public void removeFromMap() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
