/*
 * A map marker driven by RN props. Only setPosition also changes a marker that is already on the
 * map. The other setters take effect when addToMap next builds the marker.
 */
package com.tuya.smart.panel.reactnative.amap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 地图上的标记：位置、标题、说明、锚点、大头针颜色、可拖动
 */
public class AMapMarker extends AMapFeature {

    private LatLng position = new LatLng(0, 0);
    private String title;
    private String snippet;
    /**
     * The anchor defaults to (0.5, 1): the bottom centre of the icon sits on the position.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    /**
     * Only a hue is kept, since the icon is always a default marker tinted by it.
     */
    private float hue = BitmapDescriptorFactory.HUE_RED;
    private boolean draggable;
    private boolean flat;
    private float rotation;
    private String imageUri;
    /**
     * Null while the marker is off the map.
     */
    private Marker marker;

    public AMapMarker(Context context) {
        super(context);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    /**
     * Not sent to a live marker; a new title shows after the next addToMap.
     */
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
     * Keeps only the hue and drops saturation and brightness: Color.BLUE gives hsv[0] = 240, so
     * the pin is drawn in the default marker's blue.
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
        // 2D 地图的标记不能平铺或旋转，值只保留
        this.flat = flat;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * 自定义图标的地址；标记按大头针颜色画，地址只保留
     */
    public void setImageUri(String uri) {
        imageUri = uri;
    }

    @Override
    public void addToMap(AMap map) {
        // flat, rotation and imageUri are not passed on; the icon always comes from
        // defaultMarker(hue).
        marker = map.addMarker(new MarkerOptions().position(position).title(title).snippet(snippet)
                .anchor(anchorU, anchorV).draggable(draggable).icon(BitmapDescriptorFactory.defaultMarker(hue)));
    }

    @Override
    public void removeFromMap() {
        // Nulling the reference makes later position updates change only the field.
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
