/*
 * Reuses the simple line chart manager as it is and changes only the component name it registers.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

/**
 * RN 视图 "TYRCTMultiLineChart"：多段折线图（各段首尾相接成一条），props data（数值数组）、lineColor
 */
public class TYRCTMultiLineChartManager extends TYRCTSimpleLineChartManager {

    @Override
    public String getName() {
        return "TYRCTMultiLineChart";
    }
}
