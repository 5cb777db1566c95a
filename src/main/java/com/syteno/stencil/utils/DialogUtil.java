/*
 * Sets up a dialog around a given view in a fixed order: detach the view, make it the content,
 * size and place the window, then show.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog helpers of the stencil pages.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows the view in the dialog as a full-width panel hanging from the top of the screen.
     */
    public static void customTopDialog(Dialog dialog, View contentView, Activity activity) {
        // Adding a view that still has a parent throws IllegalStateException, so a view reused
        // from an earlier dialog is detached first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // A null or finishing activity leaves the dialog set up but not shown, because showing
        // over a finishing activity's window can fail.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
