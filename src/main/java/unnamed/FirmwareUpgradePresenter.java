/*
 * Runs the firmware check, download and flash flow for a mesh device. requestUpgradeInfo asks the
 * model for upgrade info. The model reports back through mHandler messages, which handleMessage
 * routes to onUpgradeInfo, onDownloadDone or failure handling before passing every message on to
 * the superclass. Once the user confirms, the info's type decides the path: either the upgrade
 * starts at once, or, for a locally reachable device, a package is downloaded and its path then
 * starts OTA. OTA progress, success and failure arrive through otaListener, which updates
 * progressView and shows the result dialogs. upgradeInfo is kept between steps, so onDownloadDone
 * depends on onUpgradeInfo having run first.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

public class FirmwareUpgradePresenter extends FirmwareUpgradePresenter3 {

    private IFirmwareUpgradeMeshModel upgradeModel;
    private BLEUpgradeInfoBean upgradeInfo;

    private String meshId;
    private DeviceBean deviceBean;

    public FirmwareUpgradePresenter(Context context, String devId) {
        super(context, devId);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Requires the device to be in the cache; the model gets mHandler, so its replies come
        // back here as messages.
        meshId = deviceBean.getMeshId();
        upgradeModel = new BleUpgradeModel(context, mHandler, devId, meshId);
        // Field initializers run after super() and before this body, so otaListener is already
        // assigned at this point.
        upgradeModel.setOtaListener(otaListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("FirmwareBLERowan", "handleMessage:" + msg.what);
        switch (msg.what) {
            // upgrade info received
            case 1001:
                onUpgradeInfo(msg);
                break;
            // upgrade info request failed
            case 1002:
                LoadingDialogUtil.hideLoading();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    ToastUtil.showToast(context, result.getError());
                }
                break;
            // firmware download failed
            case 1003:
                LoadingDialogUtil.hideLoading();
                ToastUtil.showToast(context, "下载升级包失败");
                break;
            // firmware download finished
            case 1004:
                LoadingDialogUtil.hideLoading();
                onDownloadDone(msg);
                break;
            // OTA failed
            case 1005: {
                // On OTA failure the mesh client is restarted first, and the failure view appears
                // only after a 5000 ms delay.
                stopOta();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.showUpgradeFailure();
                    }
                }, 5 * 1000);
            }
            break;
            default:
                break;
        }
        // Every message, handled here or not, is also given to the superclass.
        return super.handleMessage(msg);
    }

    private void onDownloadDone(Message msg) {
        progressView.resetProgress();
        progressView.showProgress();
        Result result = (Result) msg.obj;
        // The download result carries the local package path, and startOta pairs it with the
        // upgradeInfo saved by onUpgradeInfo.
        String path = (String) result.getObj();
        L.e("FirmwareBLERowan", "downloadOverRequestFirmwareUpgrade path:" + path);
        upgradeModel.startOta(upgradeInfo, path);
    }

    private void onUpgradeInfo(Message msg) {
        Result result = (Result) msg.obj;
        upgradeInfo = (BLEUpgradeInfoBean) result.getObj();
        if (upgradeInfo.isNeedUpgrade()) {
            L.d("FirmwareBLERowan", "showUpgradeConfimDiaolg show");
            showUpgradeDialog(upgradeInfo.getGw().getDesc(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Type 0 starts the upgrade without a download step. Type 1 downloads
                            // first, and only when the device is locally online. Any other type,
                            // and any button other than positive, does nothing.
                            if (upgradeInfo.getGw().getType() == 0) {
                                progressView.showProgress();
                                upgradeModel.startUpgrade();
                            } else if (upgradeInfo.getGw().getType() == 1) {
                                if (deviceBean.getIsLocalOnline()) {
                                    LoadingDialogUtil.showProgressWithListener(context, context.getString(com.tuya.smart.bluemesh.R.string.update_downloading, upgradeInfo.getGw()
                                            .getVersion()),
                                            new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    L.e("FirmwareBLERowan", "ProgressUtil onCancel");
                                                    // Cancelling the download progress dialog cancels
                                                    // the download in the model.
                                                    upgradeModel.cancelDownload();
                                                }
                                            });
                                    upgradeModel.downloadFirmware(upgradeInfo);
                                } else {
                                    if (BluetoothUtils2.isBluetoothEnabled()) {
                                        // Not locally online with Bluetooth on: the client is
                                        // restarted and a disconnect tip is shown. With Bluetooth
                                        // off, the user is only asked to enable it.
                                        stopOta();
                                        ToastUtil.showToastRes(context, com.tuya.smart.bluemesh.R.string.bluemesh_device_disconnect_tip);
                                    } else {
                                        ToastUtil.showToastRes(context, com.tuya.smart.bluemesh.R.string.bluemesh_please_open_bluetooth);
                                    }

                                }
                            }
                            break;
                    }
                }
            });
        } else {
            showNoUpdateDialog(context.getString(R.string.firmware_no_update_one) + upgradeInfo.getVersionHintMessage());
        }
        L.d("FirmwareBLERowan", "ProgressUtil.hideLoading");
        // Runs in both branches, after the dialog has been shown, so the info loading indicator is
        // hidden either way.
        LoadingDialogUtil.hideLoading();
    }

    @Override
    public void requestUpgradeInfo() {
        LoadingDialogUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        if (devId != null) {
            upgradeModel.getUpgradeInfo();
        } else {
            // Sent without an obj, so handleMessage only hides the loading dialog and shows no
            // error toast.
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeModel.onDestroy();
    }

    private IOtaListener otaListener = new IOtaListener() {

        @Override
        public void onSuccess(int otaType) {
            L.d("FirmwareBLERowan", "onUpgrade onSuccess:" + otaType);
            // Type 1 shows success plus a reconnection loading dialog and keeps the model. Every
            // other type resets the upgrade state and destroys the model.
            if (otaType == 1) {
                progressView.showUpgradeSuccess();
                LoadingDialogUtil.showLoading(context, context.getString(R.string.bluetooth_reconnection));
            } else {
                progressView.showUpgradeSuccess();
                if (otaType == 3) {
                    // Type 3 restarts the client and waits 5000 ms before hiding the loading
                    // dialog and showing success; other types post the success dialog at once.
                    stopOta();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.hideLoading();
                            DialogUtil.showMessageDialog(context, context.getString(com.tuya.smart.bluemesh.R.string.upgrade_success), (DialogInterface.OnClickListener) null);
                        }
                    }, 5 * 1000);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showMessageDialog(context, context.getString(com.tuya.smart.bluemesh.R.string.upgrade_success), (DialogInterface.OnClickListener) null);
                        }
                    });
                }
                progressView.setUpgradeState(0);
                upgradeModel.onDestroy();
            }

        }

        @Override
        public void onFailure(int otaType, String code, String error) {
            L.d("FirmwareBLERowan", "onUpgrade otaType:" + otaType + "   onFailure:" + code + "  " + error);
            // The failure UI work goes through the handler as message 1005, while the upgrade
            // state is reset right here in the callback.
            mHandler.sendEmptyMessage(1005);
            progressView.setUpgradeState(0);
        }

        @Override
        public void onProgress(int otaType, final int progress) {
            L.d("FirmwareBLERowan", "onUpgrade otaType:" + otaType + "   percent:" + progress);
            // Progress is posted to the handler before the view is touched; the second argument is
            // always 50.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setProgress(progress, 50);
                }
            });
        }
    };

    /**
     * Its only action is restarting the mesh client. It runs before the failure view, after a type
     * 3 success, and when a type 1 device is not locally reachable.
     */
    private void stopOta() {
        MeshClientManager.getInstance().startClient2();
    }
}
