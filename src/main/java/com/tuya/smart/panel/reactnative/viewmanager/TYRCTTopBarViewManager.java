/*
 * Creates TYRCTTopBarView instances for React Native. Each starts with the presenter's device name
 * as its title and a "more" action that calls openMoreActivity. Every live bar is kept in a list
 * so native code can retitle them all at once. A bar joins the list when created and leaves it
 * when React Native drops it.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.app.Activity;
import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDevicePresenter;

/**
 * RN 视图 "TYRCTTopBar"：面板顶栏，标题默认为设备（群组）名，"更多" 打开设备的更多页；
 * 设备在原生侧改名后 updateTopBarTitleForNative 刷新所有顶栏
 */
public class TYRCTTopBarViewManager extends SimpleViewManager<TYRCTTopBarView> {

    private final BaseDevicePresenter mPanel;
    private final Activity mActivity;
    /**
     * Holds only the bars React Native has not yet dropped; updateTopBarTitleForNative walks this
     * list.
     */
    private final List<TYRCTTopBarView> mViews = new ArrayList<>();

    public TYRCTTopBarViewManager(BaseDevicePresenter panel, Activity activity) {
        mPanel = panel;
        mActivity = activity;
    }

    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    @Override
    protected TYRCTTopBarView createViewInstance(ThemedReactContext reactContext) {
        TYRCTTopBarView view = new TYRCTTopBarView(reactContext, mActivity);
        // With no presenter the title stays empty and "more" stays visible but inert.
        if (mPanel != null) {
            view.setTitle(mPanel.getDeviceName());
            view.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPanel.openMoreActivity();
                }
            });
        }
        mViews.add(view);
        return view;
    }

    @Override
    public void onDropViewInstance(TYRCTTopBarView view) {
        super.onDropViewInstance(view);
        mViews.remove(view);
    }

    /**
     * A JS title overrides the device name set at creation, and a later updateTopBarTitleForNative
     * overrides both.
     */
    @ReactProp(name = "title")
    public void setTitle(TYRCTTopBarView view, String title) {
        view.setTitle(title);
    }

    @ReactProp(name = "color", customType = "Color", defaultInt = 0xffffffff)
    public void setColor(TYRCTTopBarView view, int color) {
        view.setTextColor(color);
    }

    /**
     * Sets the text of views, so it needs Android's UI thread. It reaches every bar still in
     * mViews.
     */
    public void updateTopBarTitleForNative(String name) {
        for (TYRCTTopBarView view : mViews) {
            view.setTitle(name);
        }
    }
}
