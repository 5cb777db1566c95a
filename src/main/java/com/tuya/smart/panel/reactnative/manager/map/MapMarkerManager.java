/*
 * Abstract React Native view manager base registered as "AIRMapMarker" that maps marker props from
 * JS to abstract setters; subclasses build the marker view and decide how each value is shown.
 */
package com.tuya.smart.panel.reactnative.manager.map;

import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public abstract class MapMarkerManager<T extends ViewGroup> extends ViewGroupManager<T> {
    public String getName() {
        return "AIRMapMarker";
    }

    /**
     * 坐标
     *
     * @param view
     * @param coordinate
     */
    @ReactProp(name = "coordinate")
    public abstract void setCoordinate(final T view, ReadableMap coordinate);

    /**
     * title
     *
     * @param view
     * @param title
     */
    @ReactProp(name = "title")
    public abstract void setTitle(final T view, String title);

    /**
     * 描述
     *
     * @param view
     * @param description
     */
    @ReactProp(name = "description")
    public abstract void setDescription(final T view, String description);

    /**
     * anchor 锚点
     *
     * @param view
     * @param markerAnchor
     */
    @ReactProp(name = "anchor")
    public abstract void setAnchor(final T view, ReadableMap markerAnchor);

    /**
     * Kept apart from anchor, so the callout position can be set independently of the marker's own
     * anchor.
     */
    @ReactProp(name = "calloutAnchor")
    public abstract void setCalloutAnchor(final T view, ReadableMap markerAnchor);

    /**
     * Default 0xffff0000 is opaque red in ARGB (alpha ff, red ff, green and blue 00), used when JS
     * gives no pinColor.
     */
    @ReactProp(customType = "Color", defaultInt = 0xffff0000, name = "pinColor")
    public abstract void setPinColor(final T view, int pinColor);

    @ReactProp(defaultBoolean = false, name = "draggable")
    public abstract void setDraggable(final T view, boolean draggable);

    /**
     * The image arrives as a nullable URI string; null means JS cleared or never set it.
     */
    @ReactProp(name = "image")
    public abstract void setImage(final T view, @Nullable String uri);

    @ReactProp(defaultBoolean = false, name = "flat")
    public abstract void setFlat(final T view, boolean flat);

    /**
     * Rotation defaults to 0.0f, so a marker with no rotation prop keeps its unrotated
     * orientation.
     */
    @ReactProp(defaultFloat = 0.0f, name = "rotation")
    public abstract void setMarkerRotation(final T view, float rotation);

    @Override
    public abstract T createViewInstance(ThemedReactContext themedReactContext);
}
