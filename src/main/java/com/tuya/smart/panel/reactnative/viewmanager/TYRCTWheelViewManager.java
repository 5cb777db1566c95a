/*
 * Registers TYRCTPickerViewManager's behaviour under the JS name "TYRCTWheelView"; only the name
 * differs.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

/**
 * RN 视图 "TYRCTWheelView"：滚轮，props items（文字数组）、value（选中下标）；用户选中时发 topChange {value}
 */
public class TYRCTWheelViewManager extends TYRCTPickerViewManager {

    @Override
    public String getName() {
        return "TYRCTWheelView";
    }
}
