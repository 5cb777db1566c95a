/*
 * Creates AMap callout views for the shared AIRMapCallout component and hands the tooltip prop
 * straight to the view; the component name and prop wiring come from MapCalloutManager.
 */
package com.tuya.smart.panel.reactnative.manager.amap;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapCallout;
import com.tuya.smart.panel.reactnative.manager.map.MapCalloutManager;

/**
 * "AIRMapCallout" 的实现
 */
public class AMapCalloutManager extends MapCalloutManager<AMapCallout> {

    @Override
    public AMapCallout createViewInstance(ThemedReactContext context) {
        return new AMapCallout(context);
    }

    @Override
    public void setTooltip(AMapCallout view, boolean tooltip) {
        view.setTooltip(tooltip);
    }
}
