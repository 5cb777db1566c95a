package com.tuya.smart.panel.reactnative.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTMultiLineChart"：多段折线图（各段首尾相接成一条），props data（数值数组）、lineColor
 */
public class TYRCTMultiLineChartManager extends SimpleViewManager<TYRCTLineChartView> {

    @Override
    public String getName() {
        return "TYRCTMultiLineChart";
    }

    @Override
    protected TYRCTLineChartView createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTLineChartView(reactContext, false);
    }

    @ReactProp(name = "data")
    public void setData(TYRCTLineChartView view, ReadableArray data) {
        double[] values = new double[data == null ? 0 : data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.getDouble(i);
        }
        view.setValues(values);
    }

    @ReactProp(name = "lineColor", customType = "Color", defaultInt = 0xffffffff)
    public void setLineColor(TYRCTLineChartView view, int color) {
        view.setLineColor(color);
    }
}
