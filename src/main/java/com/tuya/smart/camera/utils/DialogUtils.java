/*
 * Builds an AlertDialog that shows a message with Confirm and Cancel buttons and sends both taps
 * to one listener the caller supplies.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.camera.R;

public class DialogUtils {
    /**
     * A message with Confirm and Cancel; the listener hears which was tapped.
     */
    public static AlertDialog simple2SyteNoDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE; the dialog is created here but not shown.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.Confirm, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create();
    }
}
