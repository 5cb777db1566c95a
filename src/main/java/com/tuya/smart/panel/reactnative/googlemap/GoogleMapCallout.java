/*
 * Holds the content drawn for a marker's bubble, plus a tooltip flag that is only stored and read
 * back here.
 */
package com.tuya.smart.panel.reactnative.googlemap;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 标记的气泡：RN 画的内容放在这里；tooltip 为 true 时按系统气泡样式显示
 */
public class GoogleMapCallout extends FrameLayout {

    private boolean tooltip;

    public GoogleMapCallout(Context context) {
        super(context);
    }

    public void setTooltip(boolean tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isTooltip() {
        return tooltip;
    }
}
