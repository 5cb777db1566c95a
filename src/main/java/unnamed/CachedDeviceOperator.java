/*
 * Drives one device obtained from BleDeviceHelper by device id. The constructor looks the device
 * up and registers a listener only when one is returned. Dp updates from that listener reach the
 * manager through onDpsUpdate, and online changes go to manager.updateOnlineState. publishDps and
 * release act on the looked-up device and do nothing when the lookup returned null, so a device
 * that is not found sends no commands and reports no status.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 通过BleDeviceHelper获取设备，负责设备的指令下发和状态监听
 */
public class CachedDeviceOperator extends OperatorBase<DeviceBean> {

    private ITuyaDevice tuyaDevice;

    private String deviceId;

    public CachedDeviceOperator(AbstractHomeDataManager<DeviceBean> dataManager,
                                FamilyHomeDataManager.OnDataGetListener dataGetListener,
                                DeviceBean bleDeviceBean) {
        super(dataManager, dataGetListener, bleDeviceBean);
        // The id is kept even when the lookup below finds nothing, so getDeviceId answers either
        // way.
        deviceId = bleDeviceBean.getDevId();
        tuyaDevice = new BleDeviceHelper().getBleDevice(deviceId);
        if (tuyaDevice != null) {
            registerListener(bleDeviceBean);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 注册设备监听
     *
     * @param deviceBean 设备数据
     */
    protected void registerListener(DeviceBean deviceBean) {
        if (tuyaDevice != null) {
            // The listener is not kept in a field, so release can only end it through the device's
            // onDestroy.
            tuyaDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dps) {
                    onDpsUpdate(dps);
                }

                @Override
                public void onRemoved(String s) {

                }

                @Override
                public void onStatusChanged(String devId, boolean isOnline) {
                    // The bean is re-read from the SDK cache by the callback's id, not taken from
                    // the bean given at construction.
                    manager.updateOnlineState(TuyaHomeSdk.getDataInstance().getDeviceBean(devId), isOnline);
                }

                @Override
                public void onNetworkStatusChanged(String s, boolean b) {

                }

                @Override
                public void onDevInfoUpdate(String s) {

                }
            });
        }
    }

    @Override
    public void release() {
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
    }

    /**
     * 发送指令
     *
     * @param dps    指令dps
     * @param action 回调
     */
    @Override
    public void publishDps(String dps, final IResultCallback action) {
        if (tuyaDevice != null) {
            tuyaDevice.publishDps(dps, action);
        }
    }
}
