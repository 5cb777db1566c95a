package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {

    /**
     * A message with an OK button; listener may be null.
     */
    public static AlertDialog a(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static AlertDialog a(Context context, int messageResId, DialogInterface.OnClickListener listener) {
        return a(context, context.getString(messageResId), listener);
    }

    /**
     * A question with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both reported to listener.
     */
    public static AlertDialog a(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
