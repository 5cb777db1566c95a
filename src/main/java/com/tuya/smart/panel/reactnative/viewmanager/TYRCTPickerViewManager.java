/*
 * Wraps the platform NumberPicker for RN in two modes. In the first, min and max set a numeric
 * range shown through a formatter that adds min to each index. In the second, items sets a list of
 * texts. Every prop setter keeps the picker's own range starting at 0. The change listener adds
 * min back before sending topChange through TYRCTViewEvents.sendChange.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.content.Context;
import android.widget.NumberPicker;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTPickerView"：选择器，props items（文字数组）、value（选中下标）；用户选中时发 topChange {value}
 */
public class TYRCTPickerViewManager extends SimpleViewManager<TYRCTPickerViewManager.RangePicker> {

    @Override
    public String getName() {
        return "TYRCTPickerView";
    }

    @Override
    protected RangePicker createViewInstance(ThemedReactContext reactContext) {
        final RangePicker view = new RangePicker(reactContext);
        view.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int index) {
                // With min -10, index 0 shows -10; once items are set, the picker shows those
                // texts instead of calling the formatter.
                return String.valueOf(index + view.min);
            }
        });
        view.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the shifted picker value, so min is added back; in items mode min
                // keeps its last value, which is 0 unless a min prop was given.
                view.value = newVal + view.min;
                TYRCTViewEvents.sendChange(view, view.value);
            }
        });
        return view;
    }

    @ReactProp(name = "min")
    public void setMin(RangePicker view, int min) {
        // Each bound reapplies the whole range. With min -10, max 10 and value 5, the picker spans
        // 0..20 and holds 15.
        view.min = min;
        view.applyRange();
    }

    @ReactProp(name = "max")
    public void setMax(RangePicker view, int max) {
        view.max = max;
        view.applyRange();
    }

    @ReactProp(name = "items")
    public void setItems(RangePicker view, ReadableArray items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.getString(i);
        }
        // The old texts are cleared before the range changes, so the picker never indexes a
        // shorter old array with the new range; the new texts are set only once the range matches
        // their count.
        view.setDisplayedValues(null);
        view.setMinValue(0);
        view.setMaxValue(Math.max(0, texts.length - 1));
        // With no items, the range is the single entry 0 with no texts, so the formatter shows
        // min.
        view.setDisplayedValues(texts.length == 0 ? null : texts);
    }

    @ReactProp(name = "value")
    public void setValue(RangePicker view, int value) {
        view.value = value;
        // The value is stored first so that a later min or max can reapply it through applyRange.
        view.setValue(value - view.min);
    }

    /**
     * The platform picker takes no value below 0, so the range is shifted: the picker holds
     * value - min, and shows and reports value.
     */
    static class RangePicker extends NumberPicker {
        int min;
        int max;
        int value;

        RangePicker(Context context) {
            super(context);
        }

        void applyRange() {
            setMinValue(0);
            setMaxValue(Math.max(0, max - min));
            setValue(value - min);
        }
    }
}
