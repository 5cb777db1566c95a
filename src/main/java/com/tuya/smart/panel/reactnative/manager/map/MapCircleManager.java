/*
 * Declares the AIRMapCircle component for RN: its name, its props with their defaults, and an
 * abstract view factory. Each map SDK's subclass builds the circle view and applies the props. The
 * display metrics read from the application context are kept so subclasses can turn dp widths into
 * pixels.
 */
package com.tuya.smart.panel.reactnative.manager.map;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * "AIRMapCircle" 组件的抽象桥：圆心 {latitude, longitude}、半径（米）、线宽、填充色、线色、层级
 */
public abstract class MapCircleManager<T extends ViewGroup> extends ViewGroupManager<T> {

    protected final DisplayMetrics metrics;

    public MapCircleManager(ReactApplicationContext reactContext) {
        this.metrics = reactContext.getResources().getDisplayMetrics();
    }

    @Override
    public String getName() {
        return "AIRMapCircle";
    }

    @ReactProp(name = "center")
    public abstract void setCenter(T view, ReadableMap center);

    /**
     * When JS drops a prop, React Native calls its setter with the default given here: radius 0,
     * stroke width 1, opaque red for both colors, and zIndex 1.
     */
    @ReactProp(name = "radius", defaultDouble = 0)
    public abstract void setRadius(T view, double radius);

    @ReactProp(name = "strokeWidth", defaultFloat = 1.0f)
    public abstract void setStrokeWidth(T view, float strokeWidth);

    /**
     * customType Color makes RN convert a JS color value into an ARGB int before the setter is
     * called.
     */
    @ReactProp(name = "fillColor", customType = "Color", defaultInt = 0xffff0000)
    public abstract void setFillColor(T view, int fillColor);

    @ReactProp(name = "strokeColor", customType = "Color", defaultInt = 0xffff0000)
    public abstract void setStrokeColor(T view, int strokeColor);

    @ReactProp(name = "zIndex", defaultFloat = 1.0f)
    public abstract void setZIndex(T view, float zIndex);

    @Override
    public abstract T createViewInstance(ThemedReactContext themedReactContext);
}
