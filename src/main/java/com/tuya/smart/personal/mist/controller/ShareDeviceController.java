/*
 * Handles a checked-state change from a Mist template: when the state equals uispecs_svg_checked,
 * it loads that vector drawable, tints it with the primary button background colour and sets it on
 * the event's view, which must be an ImageView.
 */
package com.tuya.smart.personal.mist.controller;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.widget.ImageView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.personal.R;

import unnamed.AppContextHolder;

public class ShareDeviceController extends ItemController {
    private static final String TAG = "ShareDeviceController";

    public ShareDeviceController(MistItem mistItem) {
        super(mistItem);
    }

    /**
     * Any other state value leaves the view unchanged.
     */
    public void onCheckedChange(NodeEvent event, Object state) {
        if ("uispecs_svg_checked".equals(state)) {
            VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(AppContextHolder.getAppContext().getResources(), R.drawable.uispecs_svg_checked, AppContextHolder.getAppContext().getTheme());
            vectorDrawableCompat.setTint(AppContextHolder.getAppContext().getResources().getColor(com.tuya.smart.uispecs.R.color.primary_button_bg_color));
            ((ImageView) event.view).setImageDrawable(vectorDrawableCompat);
        }
    }
}
