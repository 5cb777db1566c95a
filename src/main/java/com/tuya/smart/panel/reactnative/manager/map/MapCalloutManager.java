/*
 * Abstract React Native view manager base registered as "AIRMapCallout". It fixes the JS prop name
 * and default for tooltip, while subclasses create the view and apply the flag.
 */
package com.tuya.smart.panel.reactnative.manager.map;

import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class MapCalloutManager<T extends ViewGroup> extends ViewGroupManager<T> {
    public String getName() {
        return "AIRMapCallout";
    }

    @ReactProp(
            name = "tooltip",
            defaultBoolean = false
    )
    public abstract void setTooltip(final T view, boolean tooltip);

    @Override
    public abstract T createViewInstance(ThemedReactContext themedReactContext);
}
