/*
 * Exposes an Android Switch to React Native. The "value" prop sets the checked state, and only a
 * user's toggle is sent back to JS as a topChange event through TYRCTViewEvents.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTSwitchView"：开关，prop value；用户拨动时发 topChange {value}
 */
public class TYRCTSwitchViewManager extends SimpleViewManager<Switch> {

    @Override
    public String getName() {
        return "TYRCTSwitchView";
    }

    @Override
    protected Switch createViewInstance(ThemedReactContext reactContext) {
        final Switch view = new Switch(reactContext);
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from the value prop also triggers this listener. Checking isPressed
                // keeps those prop-driven changes from echoing back to JS, so only a touch by the
                // user reports.
                if (buttonView.isPressed()) {
                    TYRCTViewEvents.sendChange(view, isChecked);
                }
            }
        });
        return view;
    }

    @ReactProp(name = "value")
    public void setValue(Switch view, boolean value) {
        view.setChecked(value);
    }
}
