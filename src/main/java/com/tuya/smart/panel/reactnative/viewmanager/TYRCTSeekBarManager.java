/*
 * Exposes an Android SeekBar as a React Native slider whose range and position come from props. It
 * reports the position back through TYRCTViewEvents only when the user lets go of the thumb, so JS
 * sees one topChange per drag.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.widget.SeekBar;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTSeekBar"：滑杆，props max、value；用户松手时发 topChange {value}
 */
public class TYRCTSeekBarManager extends SimpleViewManager<SeekBar> {

    @Override
    public String getName() {
        return "TYRCTSeekBar";
    }

    @Override
    protected SeekBar createViewInstance(ThemedReactContext reactContext) {
        final SeekBar view = new SeekBar(reactContext);
        view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Intermediate progress during a drag is not reported; only the release below sends a
            // value.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TYRCTViewEvents.sendChange(view, seekBar.getProgress());
            }
        });
        return view;
    }

    /**
     * When the prop is removed, React Native applies the default, resetting the range to 0..100.
     */
    @ReactProp(name = "max", defaultInt = 100)
    public void setMax(SeekBar view, int max) {
        view.setMax(max);
    }

    /**
     * Setting progress from JS never fires topChange, because only onStopTrackingTouch sends
     * events.
     */
    @ReactProp(name = "value")
    public void setValue(SeekBar view, int value) {
        view.setProgress(value);
    }
}
