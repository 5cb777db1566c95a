/*
 * Abstract base for firmware-upgrade presenters. Subclasses supply the upgrade logic, while this
 * class owns the progress view, created once per presenter, and the dialogs that offer an upgrade
 * or report that there is none. The offer dialog is kept in a field while it is on screen.
 * onDestroy dismisses the progress view after the base cleanup.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

public abstract class FirmwareUpgradePresenter3 extends BasePresenter implements IFirmwareUpgrade {

    protected FirmwareUpgradeView progressView;
    protected AlertDialog dialog;
    protected Context context;
    protected String devId;
    public FirmwareUpgradePresenter3(Context context, String devId) {
        this.context = context;
        this.devId = devId;
        this.progressView = new FirmwareUpgradeView(this.context);
    }

    protected void showUpgradeDialog(String version, DialogInterface.OnClickListener dialogAction) {
        dialog = DialogUtil.createCustomDialog(
                context,
                context.getString(R.string.firmware_has_upgrade_title),
                version,
                context.getString(R.string.firmware_upgrade_now),
                context.getString(R.string.cancel),
                null,
                dialogAction);
        // Clears the field on dismissal, so it refers to a dialog only while one is showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                FirmwareUpgradePresenter3.this.dialog = null;
            }
        });
        dialog.show();
        // Set after show(), making the offer non-cancelable so the user must pick one of its
        // buttons.
        dialog.setCancelable(false);
    }

    protected void showNoUpdateDialog(String version) {
        // Kept local: this dialog is not tracked in the field and has no click handler.
        AlertDialog dialog = DialogUtil.createCustomDialog(
                context,
                context.getString(R.string.firmware_no_update_title),
                version,
                context.getString(R.string.ty_confirm),
                null,
                null,
                null);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressView.dismiss();
    }
}
