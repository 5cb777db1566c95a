package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.NumberPicker;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTWheelView"：滚轮，props items（文字数组）、value（选中下标）；用户选中时发 topChange {value}
 */
public class TYRCTWheelViewManager extends SimpleViewManager<NumberPicker> {

    @Override
    public String getName() {
        return "TYRCTWheelView";
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        final NumberPicker view = new NumberPicker(reactContext);
        view.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                TYRCTViewEvents.sendChange(view, newVal);
            }
        });
        return view;
    }

    @ReactProp(name = "min")
    public void setMin(NumberPicker view, int min) {
        view.setMinValue(min);
    }

    @ReactProp(name = "max")
    public void setMax(NumberPicker view, int max) {
        view.setMaxValue(max);
    }

    @ReactProp(name = "items")
    public void setItems(NumberPicker view, ReadableArray items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.getString(i);
        }
        view.setDisplayedValues(null);
        view.setMinValue(0);
        view.setMaxValue(Math.max(0, texts.length - 1));
        view.setDisplayedValues(texts.length == 0 ? null : texts);
    }

    @ReactProp(name = "value")
    public void setValue(NumberPicker view, int value) {
        view.setValue(value);
    }
}
