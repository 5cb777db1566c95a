/*
 * Builds a TYRCTTopBarView for the TYRCTNewTopBar component with its more-button listener set to
 * null, and passes the title and color props to it.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.app.Activity;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTNewTopBar"：面板自己画标题的新顶栏，只有返回和标题
 */
public class TYRCTNewTopBarViewManager extends SimpleViewManager<TYRCTTopBarView> {

    @Override
    public String getName() {
        return "TYRCTNewTopBar";
    }

    @Override
    protected TYRCTTopBarView createViewInstance(ThemedReactContext reactContext) {
        // 顶栏建在面板页的根视图里，它的 base context 就是面板页
        Activity activity = reactContext.getBaseContext() instanceof Activity ? (Activity) reactContext.getBaseContext() : null;
        TYRCTTopBarView view = new TYRCTTopBarView(reactContext, activity);
        view.setOnMoreClickListener(null);
        return view;
    }

    @ReactProp(name = "title")
    public void setTitle(TYRCTTopBarView view, String title) {
        view.setTitle(title);
    }

    /**
     * When JS drops the color prop, the text goes back to opaque white.
     */
    @ReactProp(name = "color", customType = "Color", defaultInt = 0xffffffff)
    public void setColor(TYRCTTopBarView view, int color) {
        view.setTextColor(color);
    }
}
