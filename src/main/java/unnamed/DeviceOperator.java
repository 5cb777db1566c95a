/*
 * Drives one device through a new SDK device instance made from the bean's id. The constructor
 * registers devListener, dp updates reach the manager through onDpsUpdate, online and info changes
 * go to the manager, and release unregisters the listener.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOperator extends OperatorBase<DeviceBean> {
    private ITuyaDevice tuyaDevice;

    public DeviceOperator(AbstractHomeDataManager<DeviceBean> dataManager,
                          FamilyHomeDataManager.OnDataGetListener dataGetListener,
                          DeviceBean device) {
        super(dataManager, dataGetListener, device);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(device.getDevId());
        // devListener is already set here because field initializers run once super() returns,
        // before the rest of the constructor body.
        registerListener(device);
    }

    protected void registerListener(DeviceBean deviceBean) {
        tuyaDevice.registerDevListener(devListener);
    }

    @Override
    public void release() {
        tuyaDevice.unRegisterDevListener();
    }

    @Override
    public void publishDps(String dps, IResultCallback action) {
        tuyaDevice.publishDps(dps, action);
    }

    private IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            onDpsUpdate(dps);
        }

        @Override
        public void onRemoved(String s) {

        }

        @Override
        public void onStatusChanged(String devId, boolean isOnline) {
            manager.updateOnlineState(TuyaHomeSdk.getDataInstance().getDeviceBean(devId),isOnline);
        }

        @Override
        public void onNetworkStatusChanged(String s, boolean online) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            // Info changes make the manager refresh that item by device id.
            manager.refreshItem(devId);
        }
    };
}
