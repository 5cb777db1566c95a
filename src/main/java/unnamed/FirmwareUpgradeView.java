/*
 * Extends the SDK progress view with the two upgrade outcomes: success becomes a short toast, and
 * failure becomes a non-cancelable dialog whose positive button closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

/**
 * Progress view that reports the upgrade outcome; dismiss() is called before each result is shown.
 */
public class FirmwareUpgradeView extends ProgressView {


    public FirmwareUpgradeView(Context context) {
        super(context);
    }

    public void showUpgradeSuccess() {

        dismiss();
        ToastUtil.shortToast(context, context.getString(R.string.firmware_upgrade_success));
    }

    public void showUpgradeFailure() {

        dismiss();
        // The listener acts only on BUTTON_POSITIVE. It dismisses the dialog and then finishes the
        // host, so context must be an Activity for the cast to succeed.
        AlertDialog dialog = DialogUtil.createCustomDialog(context, context.getString(R.string.firmware_upgrade_failure), context.getString(R.string.firmware_upgrade_failure_description),
                context.getString(R.string.cancel), null, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                ((Activity) context).finish();
                                break;
                        }
                    }
                });
        // Non-cancelable, so the only way out of the failure dialog is its button.
        dialog.setCancelable(false);
        dialog.show();
    }
}
