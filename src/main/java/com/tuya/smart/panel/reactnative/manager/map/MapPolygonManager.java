/*
 * Abstract React Native view manager base registered as "AIRMapPolygon" that declares polygon
 * props and, at construction, captures display metrics that subclasses read through the protected
 * metrics field.
 */
package com.tuya.smart.panel.reactnative.manager.map;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class MapPolygonManager<T extends ViewGroup> extends ViewGroupManager<T> {
    protected final DisplayMetrics metrics;

    public MapPolygonManager(ReactApplicationContext reactContext) {
        // On API 17 and above getRealMetrics reports the full physical display, including areas
        // under system bars; older releases fall back to the resource metrics, which may leave
        // those areas out.
        if (Build.VERSION.SDK_INT >= 17) {
            this.metrics = new DisplayMetrics();
            ((WindowManager) reactContext.getSystemService("window")).getDefaultDisplay().getRealMetrics(this.metrics);
        } else {
            this.metrics = reactContext.getResources().getDisplayMetrics();
        }
    }

    @Override
    public String getName() {
        return "AIRMapPolygon";
    }

    @ReactProp(name = "coordinates")
    public abstract void setCoordinate(final T view, ReadableArray coordinates);

    /**
     * Fill and stroke both default to opaque red 0xffff0000, and strokeWidth and zIndex both
     * default to 1.0f when JS omits them.
     */
    @ReactProp(customType = "Color", defaultInt = 0xffff0000, name = "fillColor")
    public abstract void setFillColor(final T view, int fillColor);

    @ReactProp(customType = "Color", defaultInt = 0xffff0000, name = "strokeColor")
    public abstract void setStrokeColor(final T view, int strokeColor);

    @ReactProp(defaultFloat = 1.0f, name = "strokeWidth")
    public abstract void setStrokeWidth(final T view, float strokeWidth);

    @ReactProp(defaultBoolean = false, name = "geodesic")
    public abstract void setGeodesic(final T view, boolean geodesic);

    @ReactProp(defaultFloat = 1.0f, name = "zIndex")
    public abstract void setZIndex(final T view, float zIndex);

    @Override
    public abstract T createViewInstance(ThemedReactContext themedReactContext);
}
