/*
 * Sets a title view's width, converting dp to pixels through DensityUtil, or restores wrap
 * content.
 */
package com.tuya.smart.camera.utils;

import android.view.View;
import android.view.ViewGroup;

public class StatusBarCompat {
    /**
     * Sets the title's width in dp; 0 lets it take the width it needs.
     */
    public static void setTitleLayoutWidth(View title, int widthDp) {
        ViewGroup.LayoutParams params = title.getLayoutParams();
        // A view that has no layout params yet, such as one not added to a parent, is left
        // unchanged.
        if (params != null) {
            params.width = widthDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) DensityUtil.dip2px(widthDp);
            title.setLayoutParams(params);
        }
    }
}
