/*
 * Builds and shows a titled list dialog over an adapter, and returns it so the caller can dismiss
 * it later.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

/**
 * A dialog listing an adapter's rows; its only button (OK) goes to listener.
 */
public class AdapterDialogUtil {

    public static AlertDialog showListDialog(Context context, String title, ListAdapter adapter,
                                             DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so back presses and outside taps do nothing and OK is the
        // only way to close it.
        AlertDialog dialog = AlertDialogUtil.createBuilder(context)
                .setTitle(title)
                .setAdapter(adapter, null)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
