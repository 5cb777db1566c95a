/*
 * Adds helpers to the app's tab strip that reach its tab views, taken as the children of its first
 * child, to recolour the selected tab or to enable and disable all tabs.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The control board's tabs (live, playback): the app's tab strip, whose tabs take no taps while
 * the board is locked.
 */
public class PagerSlidingTabStrip extends com.tuya.smart.uispecs.component.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // Asks the strip to refresh its tabs so the caps setting reaches tabs already shown.
        notifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            // Only tabs marked selected take the colour, and each tab is cast to TextView.
            if (tabs.getChildAt(i).isSelected()) {
                ((TextView) tabs.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /**
     * true while the board is locked.
     */
    public void setViewEnabled(boolean locked) {
        // Passing true disables every tab and passing false enables them again; with no first
        // child, nothing changes.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setEnabled(!locked);
        }
    }
}
