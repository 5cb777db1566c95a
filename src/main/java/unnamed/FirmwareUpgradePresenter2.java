/*
 * Drives the firmware upgrade dialogs for one device. checkFirmwareUpdate shows a loading dialog
 * and asks OtaModel to check. The model and UpgradeStateManager are both built with mHandler, and
 * handleMessage acts on the codes that arrive there. Depending on the code it shows current
 * versions, a prompt to upgrade, progress, or a success or failure screen. Each progress value
 * also calls cancelTimeout and then startTimeout on the state manager, and success or failure
 * stops its monitor. The upgrade prompt is kept in the dialog field only while it is on screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

import java.util.List;

/**
 * 版本升级P
 */
public class FirmwareUpgradePresenter2 extends BasePresenter implements IFirmwareUpgrade {
    /**
     * onDestroy sets this to null, and ensureUpgradeView creates it again when needed.
     */
    protected FirmwareUpgradeView upgradeView;
    private Context context;
    /**
     * Holds only the prompt built by showConfirmDialog. Its dismiss listener resets the field to
     * null, and the "no update" dialog is kept in a local variable instead.
     */
    private AlertDialog dialog;
    private UpgradeStateManager upgradeMonitor;
    private OtaModel upgradeModel;


    /**
     * The model and the state manager share mHandler, so their results come back through
     * handleMessage. The progress view is created here but not shown.
     */
    public FirmwareUpgradePresenter2(Context context, String devId) {
        this.context = context;
        upgradeMonitor = new UpgradeStateManager(context, mHandler);
        upgradeView = new FirmwareUpgradeView(context);
        upgradeModel = new OtaModel(context, mHandler, devId);
    }

    public void checkOtaIfOnline() {
        upgradeModel.checkOtaIfOnline();
    }

    @Override
    public void checkFirmwareUpdate() {
        // The loading dialog stays up until codes 1, 2, 4, 5, 8 or 16 dismiss it. Codes 3, 6, 9
        // and 10 leave it as it is.
        LoadingDialogUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        upgradeModel.checkOta();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (upgradeView != null) {
            upgradeView = null;
        }
        if (upgradeModel != null) {
            upgradeModel.onDestroy();
        }
        if (dialog != null) {
            dialog = null;
        }
        // upgradeMonitor is not checked for null because the constructor always sets it and
        // nothing clears it.
        upgradeMonitor.onDestroy();
    }

    private void onUpgradeFinished() {
        upgradeMonitor.stopMonitor();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        upgradeView.showUpgradeSuccess();
    }

    private void updateProgress(int progress) {
        // Every progress value calls cancelTimeout and then startTimeout on the monitor before the
        // value is shown.
        upgradeMonitor.cancelTimeout();
        upgradeMonitor.startTimeout();
        // Progress can arrive before the delayed code 10, so the view is created and shown here
        // too.
        ensureUpgradeView();
        L.d("OTA", "presenter---mprogress" + progress);
        upgradeView.setProgress(progress);
    }

    private void onUpgradeFailed() {
        upgradeView.showUpgradeFailure();
        upgradeMonitor.stopMonitor();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4://OTA信息获取成功
                LoadingDialogUtil.dismissLoading();
                // Code 4 expects msg.obj to be a Result whose object is a list of UpgradeInfoBean;
                // any other type fails the cast.
                List<UpgradeInfoBean> auto_list = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                showNoUpdateDialog(auto_list);
                break;
            case 1://OTA升级成功
                LoadingDialogUtil.dismissLoading();
                onUpgradeFinished();
                break;
            case 2://OTA升级失败
                LoadingDialogUtil.dismissLoading();
                onUpgradeFailed();
                break;
            case 5://提示有新版本
                LoadingDialogUtil.dismissLoading();
                // Codes 5 and 8 do the same work and take the list from the model, not from the
                // message.
                auto_list = upgradeModel.getActiveUpgrades();
                showUpgradeDialog(auto_list);
                break;
            case 3:
                // The Result object must be an Integer. A null object fails when it is unboxed to
                // int.
                int mprogress = (int) ((Result) msg.obj).getObj();
                L.d("OTA", "presenter---mprogress" + mprogress);
                updateProgress(mprogress);
                break;
            case 8:
                LoadingDialogUtil.dismissLoading();
                List<UpgradeInfoBean> list = upgradeModel.getActiveUpgrades();
                showUpgradeDialog(list);
                break;
            case 16://更新失败
                LoadingDialogUtil.dismissLoading();
                onUpgradeFailed();
                break;
            case 6:
                // Code 6 only changes the text of the existing view; it does not create or show
                // it.
                String string = context.getString(com.tuya.smart.panel.R.string.bluetooth_firmware_upgrade);
                upgradeView.setMessage(string);
                break;
            case 10:
                // Code 10 is sent by the confirm button 500 ms after the upgrade starts, so the
                // progress view opens then.
                ensureUpgradeView();
                break;
            case 9:
                String errMessage = ((Result) msg.obj).getError();
                ToastUtil.showToast(context, errMessage);
                break;
        }
        // Every code, including unlisted ones, is passed on to the base handler afterwards.
        return super.handleMessage(msg);
    }

    private void ensureUpgradeView() {
        if (upgradeView == null) {
            upgradeView = new FirmwareUpgradeView(context);
        }
        if (!upgradeView.isShowing()) {
            upgradeView.show();
            String btUpdate = context.getString(com.tuya.smart.panel.R.string.bluetooth_firmware_upgrade);
            upgradeView.setMessage(btUpdate);
        }
    }

    protected void showNoUpdateDialog(List<UpgradeInfoBean> list) {
        StringBuilder msg = new StringBuilder();
        // Writes one line "type:currentVersion" per entry; for example, two modules give two
        // lines. An empty list gives an empty message.
        for (UpgradeInfoBean info : list) {
            msg.append(info.getTypeDesc()).append(":").append(info.getCurrentVersion())
                    .append("\n");
        }
        // The dialog has only a confirm button and no listener.
        AlertDialog dialog = DialogUtil.createCustomDialog(context, context.getString(R.string.firmware_no_update_title), msg.toString(),
                context.getString(R.string.ty_confirm), null, null, null);
        dialog.show();
    }

    /**
     * 提示是否升级的dialog.
     *
     * @param upgradeInfoBeans 升级列表
     */
    private void showUpgradeDialog(final List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder msg = new StringBuilder();
        for (UpgradeInfoBean info : upgradeInfoBeans) {
            // Unlike the "no update" dialog, each line uses getDesc rather than the current
            // version.
            msg.append(info.getTypeDesc()).append(":").append(info.getDesc()).append("\n");
        }

        L.d("OTA", "waitForUpgrade size :" + upgradeInfoBeans.size());
        showConfirmDialog(msg.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // Starts the upgrade and closes the prompt. Code 10 then shows the
                        // progress view half a second later.
                        upgradeModel.startUpgrade();
                        dialog.dismiss();
                        mHandler.sendEmptyMessageDelayed(10, 500);
                        break;
                    }
                    // If any entry is a forced upgrade, cancelling finishes the host screen, so
                    // context must be an Activity here. Otherwise only the stored prompt is
                    // closed.
                    case DialogInterface.BUTTON_NEGATIVE: {
                        //强制更新
                        if (hasForceUpdate(upgradeInfoBeans)) {
                            // 有强制更新点击取消，finish当前界面
                            ((Activity) context).finish();
                        } else if (FirmwareUpgradePresenter2.this.dialog != null) {
                            FirmwareUpgradePresenter2.this.dialog.dismiss();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 确认是否升级的dialog.
     *
     * @param msg      升级描述
     * @param listener 按钮的监听器 分别用来处理 取消和确定按钮
     */
    protected void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        // Replaces the dialog field with the new prompt, which has "upgrade now" and "cancel"
        // buttons wired to the listener.
        dialog = DialogUtil.createCustomDialog(context, context.getString(R.string.firmware_has_upgrade_title), msg,
                context.getString(R.string.firmware_upgrade_now), context.getString(R.string.cancel), null, listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clearing the field lets the cancel branch skip dismiss once the dialog is
                // already gone.
                dialog = null;
            }

        });
        dialog.show();
        // setCancelable(false) is called after show. The back key and taps outside do not close
        // the prompt, so the user has to press a button.
        dialog.setCancelable(false);
    }

    /**
     * Returns true at the first forced entry and false for an empty list.
     */
    private boolean hasForceUpdate(List<UpgradeInfoBean> list) {
        for (UpgradeInfoBean info : list) {
            if (ForcedUpgradeChecker.isForcedUpgrade(info)) {
                return true;
            }
        }
        return false;
    }
}
