/*
 * Registers the curve chart with the same props as the simple line chart manager, but builds its
 * views with the curve flag on, so points are joined by quadratic curves.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * RN 视图 "TYRCTCurveLineChart"：曲线图，props data（数值数组）、lineColor
 */
public class TYRCTCurveLineChartManager extends TYRCTSimpleLineChartManager {

    @Override
    public String getName() {
        return "TYRCTCurveLineChart";
    }

    @Override
    protected TYRCTLineChartView createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTLineChartView(reactContext, true);
    }
}
