/*
 * Uses the same picker view, props and change event as TYRCTPickerView, registered under a second
 * component name.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

/**
 * RN 视图 "TYRCTNumberPickerView"：数字选择器，props min、max、value；用户选中时发 topChange {value}
 */
public class TYRCTNumberPickerViewManager extends TYRCTPickerViewManager {

    @Override
    public String getName() {
        return "TYRCTNumberPickerView";
    }
}
