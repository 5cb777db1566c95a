/*
 * Creates Google Maps callout views for the shared AIRMapCallout component and hands the tooltip
 * prop straight to the view; the component name and prop wiring come from MapCalloutManager.
 */
package com.tuya.smart.panel.reactnative.manager.googlemap;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapCallout;
import com.tuya.smart.panel.reactnative.manager.map.MapCalloutManager;

/**
 * "AIRMapCallout" 的实现
 */
public class GoogleMapCalloutManager extends MapCalloutManager<GoogleMapCallout> {

    @Override
    public GoogleMapCallout createViewInstance(ThemedReactContext context) {
        return new GoogleMapCallout(context);
    }

    @Override
    public void setTooltip(GoogleMapCallout view, boolean tooltip) {
        view.setTooltip(tooltip);
    }
}
