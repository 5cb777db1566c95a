/*
 * Runs a device firmware upgrade through the SDK OTA handle and turns its events into numbered
 * results via BaseModel. checkOta and checkOtaIfOnline fetch upgrade info and sort the entries by
 * status into activeUpgrades (status 1) and pendingUpgrades (status 0). Each status-2 entry
 * reports code 6. checkOta then reports 5 or 4, while checkOtaIfOnline drops type-3 entries and
 * reports 8. startUpgrade starts the OTA only when the device is cloud-online, and otherwise
 * reports error 9. The handle then calls onProgress (3), onSuccess (1) or onFailure (2), and for
 * Wi-Fi devices these also send upgrade steps to the server log.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.IOTAModel;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OtaModel extends BaseModel implements IOTAModel, IOtaListener {

    public static int defaultOtaType = -1;

    private ITuyaOta otaInstance;

    /**
     * volatile covers only the field references. Both lists are cleared and refilled in place by
     * updateUpgradeLists.
     */
    private volatile List<UpgradeInfoBean> activeUpgrades = new ArrayList<>();
    private volatile List<UpgradeInfoBean> pendingUpgrades = new ArrayList<>();
    /**
     * Taken from the local cache at construction and may be null. isDeviceOnline treats a null
     * bean as offline.
     */
    private DeviceBean deviceBean;
    /**
     * Reused for every logged step, so its type and step carry over between calls.
     */
    private DeviceUpgradeState statusLogger;

    public OtaModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        otaInstance = TuyaHomeSdk.newOTAInstance(devId);
        // Registers this model so that OTA events arrive in onSuccess, onFailure and onProgress.
        otaInstance.setOtaListener(this);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        statusLogger = new DeviceUpgradeState();
    }

    @Override
    public void onDestroy() {
        if (otaInstance != null) {
            otaInstance.onDestroy();
        }
        if (mHandler != null) mHandler.destroy();
    }

    @Override
    public void onSuccess(int type) {
        L.d("OTA", "ota success type" + type);
        // Result 1 carries the upgrade type that finished.
        resultSuccess(1, type);
        if (deviceBean.isWifiDevice()) {
            logUpgradeStep("wifi_firmware_update", "update_success");
        }
    }

    @Override
    public void onFailure(int type, String errorCode, String errorMsg) {
        L.d("OTA", "fail type=" + type + "--code=" + errorCode + "--error=" + errorMsg);
        resultError(2, errorCode, errorMsg);
        if (deviceBean.isWifiDevice()) {
            logUpgradeStep("wifi_firmware_update", "update_failure");
        }
    }

    @Override
    public void onProgress(int type, int progress) {
        L.d("OTA", "type=" + type + "--progress=" + progress);
        // Progress goes out twice: as result 3, and as a bare handler Message with the type in
        // arg1 and the percentage in arg2.
        resultSuccess(3, progress);
        Message msg = Message.obtain();
        msg.arg1 = type;
        msg.arg2 = progress;
        mHandler.sendMessage(msg);
    }

    public void checkOta() {
        otaInstance.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // A null or empty list reports nothing, and the previous lists stay as they were.
                if (upgradeInfoBeans != null && upgradeInfoBeans.size() > 0) {
                    L.d("OTA", "UpgradeInfoBean size=" + upgradeInfoBeans.size());
                    updateUpgradeLists(upgradeInfoBeans);
                    notifyUpgradeState(upgradeInfoBeans);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                L.e("OTA", "check error " + code + "----s1=" + error);
            }
        });
    }

    public void checkOtaIfOnline() {
        if (isDeviceOnline()) {
            otaInstance.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    if (upgradeInfoBeans != null && upgradeInfoBeans.size() > 0) {
                        L.d("OTA", "UpgradeInfoBean size=" + upgradeInfoBeans.size());
                        updateUpgradeLists(upgradeInfoBeans);
                        removeUnsupportedUpgrades();
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    L.e("OTA", "check error " + code + "----s1=" + error);
                }
            });
        }
    }

    private void updateUpgradeLists(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Both lists are cleared first so entries from a previous check do not linger. Statuses
        // other than 0, 1 and 2 go into neither list.
        activeUpgrades.clear();
        pendingUpgrades.clear();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            L.d("OTA", "UpgradeStatus="+upgradeInfoBean.getUpgradeStatus()+"--currentversion"+upgradeInfoBean.getCurrentVersion()+"--version="+upgradeInfoBean.getVersion());
            if(upgradeInfoBean.getUpgradeStatus() == 1){
                activeUpgrades.add(upgradeInfoBean);
            }else if(upgradeInfoBean.getUpgradeStatus() == 0){
                pendingUpgrades.add(upgradeInfoBean);
            }else if(upgradeInfoBean.getUpgradeStatus() == 2){
                resultSuccess(6, null);
            }
        }
    }

    private void notifyUpgradeState(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Any active entry gives 5. Otherwise 4 is sent only if every entry was pending. For
        // example, three entries with two pending and one at status 2 send 6 but not 4, because 3
        // is not 2.
        if (activeUpgrades.size() > 0) {
            resultSuccess(5, null);
        } else {
            if (upgradeInfoBeans.size() == pendingUpgrades.size()) {
                resultSuccess(4, pendingUpgrades);
            }
        }
    }

    public void removeUnsupportedUpgrades() {
        // Iterator.remove is used so that removing entries during the loop does not throw
        // ConcurrentModificationException.
        Iterator<UpgradeInfoBean> iterator = activeUpgrades.iterator();
        while (iterator.hasNext()) {
            UpgradeInfoBean upgradeInfoBean = iterator.next();
            if (upgradeInfoBean.getUpgradeType() == 3) {
                iterator.remove();
            }
        }
        // 8 is sent only when some active entry with a type other than 3 remains.
        if (activeUpgrades.size() > 0) {
            resultSuccess(8, null);
        }
    }

    public List<UpgradeInfoBean> getActiveUpgrades() {
        // Returns the live list, which the next check clears and refills.
        return activeUpgrades;
    }

    public void startUpgrade() {
        if (isDeviceOnline()) {
            otaInstance.startOta();
            if (deviceBean.isWifiDevice()) {
                logUpgradeStep("wifi_firmware_update", "start_update");
            }
        } else {
            // Offline is reported as error 9 with a null code and a localized message.
            resultError(9, null, mContext.getString(R.string.equipment_network_error));
        }
    }

    private boolean isDeviceOnline() {
        return deviceBean != null && deviceBean.isCloudOnline();
    }

    /**
     * Only "wifi_firmware_update" sets the type. An unknown step falls to default, and the
     * previously stored type and step are sent again.
     */
    private void logUpgradeStep(String type, String step) {
        if ("wifi_firmware_update".equals(type)) {
            statusLogger.setType("wifi_firmware_update");
        }
        switch (step) {
            case "start_update": {
                statusLogger.setStep(new DeviceUpgradeState.DeviceStep(
                        deviceBean.getDevId(), "start_update"));
                break;
            }
            case "update_success": {
                statusLogger.setStep(new DeviceUpgradeState.DeviceStep(
                        deviceBean.getDevId(), "update_success"));
                break;
            }
            case "update_failure": {
                statusLogger.setStep(new DeviceUpgradeState.DeviceStep(
                        deviceBean.getDevId(), "update_failure"));
                break;
            }
            default:
                break;
        }
        // Sends the logger's current type and step to the server log.
        L.logServer(statusLogger.getType(), statusLogger.getStep());
    }
}
