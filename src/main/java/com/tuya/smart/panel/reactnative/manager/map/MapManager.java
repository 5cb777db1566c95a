/*
 * Abstract React Native view manager base registered as "AIRMap" that declares the map props JS
 * may set, leaving each setter and the real view to subclasses. It keeps the ThemedReactContext
 * captured at view creation and uses it for two event paths: pushEvent sends a named event to the
 * one view whose id it is given, while emitMapError broadcasts a global "onError" device event. So
 * createViewInstance must run before either helper is used.
 */
package com.tuya.smart.panel.reactnative.manager.map;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import javax.annotation.Nullable;

public abstract class MapManager<T extends ViewGroup> extends ViewGroupManager<T> {
    public static final String REACT_CLASS = "AIRMap";
    /**
     * Set only in createViewInstance and null until then, so a subclass that overrides that method
     * without calling super leaves both event helpers with no context.
     */
    private ThemedReactContext mReactContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected T createViewInstance(ThemedReactContext context) {
        mReactContext = context;
        return null;
    }

    public void pushEvent(View view, String name, WritableMap data) {
        // The event reaches JS through RCTEventEmitter keyed by the view's React tag, so it goes
        // to that component's handler prop, not to global listeners.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, data);
    }

    protected void emitMapError(String message, String type) {
        WritableMap error = Arguments.createMap();
        error.putString("message", message);
        error.putString("type", type);
        // Unlike pushEvent this is tied to no view: every JS listener subscribed to "onError" on
        // the device event emitter receives the message and type pair.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onError", error);
    }

    @ReactProp(name = "region")
    public abstract void setRegion(final T view, ReadableMap region);

    @ReactProp(defaultBoolean = false, name = "showsUserLocation")
    public abstract void setShowsUserLocation(final T view, boolean showUserLocation);

    @ReactProp(defaultBoolean = false, name = "showsCompass")
    public abstract void setShowsCompass(final T view, boolean showsCompass);

    /**
     * toolbarEnabled is the only boolean prop here that defaults to true; every other flag arrives
     * as false when JS omits or clears it.
     */
    @ReactProp(defaultBoolean = true, name = "toolbarEnabled")
    public abstract void setToolbarEnabled(final T view, boolean toolbarEnabled);

    @ReactProp(defaultBoolean = false, name = "scrollEnabled")
    public abstract void setScrollEnabled(final T view, boolean scrollEnabled);

    @ReactProp(defaultBoolean = false, name = "zoomEnabled")
    public abstract void setZoomEnabled(final T view, boolean zoomEnabled);

    @ReactProp(defaultBoolean = false, name = "rotateEnabled")
    public abstract void setRotateEnabled(final T view, boolean rotateEnabled);

    @ReactProp(defaultBoolean = false, name = "handlePanDrag")
    public abstract void setHandlePanDrag(final T view, boolean handlePanDrag);

    @ReactProp(defaultBoolean = false, name = "pitchEnabled")
    public abstract void setPitchEnabled(final T view, boolean pitchEnabled);

    @ReactProp(defaultBoolean = false, name = "showsTraffic")
    public abstract void setShowTraffic(final T view, boolean showTraffic);

    @ReactProp(defaultBoolean = false, name = "showsBuildings")
    public abstract void setShowBuildings(final T view, boolean showBuildings);

    @ReactProp(defaultBoolean = false, name = "showsIndoors")
    public abstract void setShowIndoors(final T view, boolean showIndoors);

    @ReactProp(name = "mapType")
    public abstract void setMapType(final T view, @Nullable String mapType);

    /**
     * The Color custom type makes React Native convert the JS color to an ARGB int, and the boxed
     * Integer lets a cleared prop arrive as null.
     */
    @ReactProp(customType = "Color", name = "loadingBackgroundColor")
    public abstract void setLoadingBackgroundColor(final T view, @Nullable Integer loadingBackgroundColor);

    @ReactProp(customType = "Color", name = "loadingIndicatorColor")
    public abstract void setLoadingIndicatorColor(final T view, @Nullable Integer loadingIndicatorColor);

    @ReactProp(defaultBoolean = false, name = "loadingEnabled")
    public abstract void setLoadingEnabled(final T view, boolean loadingEnabled);

    @ReactProp(defaultBoolean = false, name = "cacheEnabled")
    public abstract void setCacheEnabled(final T view, boolean cacheEnabled);
}
