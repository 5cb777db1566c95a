/*
 * Drives a BLE firmware upgrade from the UI. checkFirmwareUpdate asks the model for upgrade info
 * only when the device reports it is connected, and the model's results come back as handler
 * messages. If an upgrade is needed, a dialog's confirm button starts the download. A finished
 * download starts the transfer through BleDeviceManager, whose listener feeds progress, success
 * and failure back to the progress view.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.IFirmwareUpgradeBLEModel;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;

public class FirmwareBleUpgradePresenter extends FirmwareUpgradePresenter3 {

    private IFirmwareUpgradeBLEModel upgradeModel;

    public FirmwareBleUpgradePresenter(Context context, String devId) {
        super(context, devId);
        upgradeModel = new BleFirmwareUpgradeModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1001 to 1004 come from BleFirmwareUpgradeModel and 1005 from the upgrade listener;
        // every message, handled or not, is also passed to the superclass.
        switch (msg.what) {
            case 1001: // upgrade info received
                LoadingDialogUtil.dismissLoading();
                handleUpgradeInfo(msg);
                break;
            case 1002: // upgrade info failed
                // Also reached when the device is not connected, since checkFirmwareUpdate posts
                // 1002 itself; only the loading dialog is closed.
                LoadingDialogUtil.dismissLoading();
                break;
            case 1003: // download failed
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context, "下载升级包失败");
                break;
            case 1004: // download finished
                LoadingDialogUtil.dismissLoading();
                handleUpgradeDownloaded(msg);
                break;
            case 1005: // upgrade failed
                progressView.showUpgradeFailure();
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleUpgradeDownloaded(Message msg) {
        progressView.showProgress();
        // msg.obj carries the model's Result, whose payload is the verified firmware file path.
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        DeviceBean gwWrapperBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The transfer is addressed by the UUID from the SDK's cached device bean, not by devId.
        String mBleUuid = gwWrapperBean.getUuid();
        BleDeviceManager.getInstance().startUpgrade(mBleUuid,  path, upgradeListener);

    }

    private void handleUpgradeInfo(Message msg) {
        Result result = (Result) msg.obj;
        final BLEUpgradeInfoBean info = (BLEUpgradeInfoBean) result.getObj();
        // Only the positive button starts a download; other buttons do nothing here.
        if(info.isNeedUpgrade()){
            showUpgradeDialog(info.getGw().getDesc(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            LoadingDialogUtil.showLoading(context, context.getString(R.string.update_downloading, info.getGw().getVersion()));
                            upgradeModel.downloadFirmware(info);
                            break;
                    }
                }
            });
        } else {
            // When no update is needed, the current version is appended to the message text.
            showNoUpdateDialog(context.getString(R.string.firmware_no_update_one) + info.getGw().getCurrentVersion());
        }
    }

    @Override
    public void checkFirmwareUpdate() {
        LoadingDialogUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // 12: device connected
        if (BleDeviceManager.getInstance().queryOnlineStatus(devId) == 12) {
            upgradeModel.getUpgradeInfo(devId, deviceBean.getProductId());
        } else {
            // Any other status skips the request and posts 1002, so the loading dialog shown above
            // still gets closed.
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private BLELinkPresenter.OnUpgradeListener upgradeListener = new BLELinkPresenter.OnUpgradeListener() {
        @Override
        public void onProgress(int percent) {
            L.d("FirmwareBLEHuohuo", "onUpgrade percent "+percent);
            progressView.setProgress(percent, 50L);
        }

        @Override
        public void onSuccess() {
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onSuccess...");

            progressView.showUpgradeSuccess();
            LoadingDialogUtil.showLoading(context, context.getString(R.string.bluetooth_reconnection));

        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {//升级失败的时候
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onFail..."+errorMsg);

            // Failure goes through the handler as 1005 instead of touching the view here, so
            // showUpgradeFailure runs from handleMessage.
            mHandler.sendEmptyMessage(1005);
        }
    };

}
