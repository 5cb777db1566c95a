/*
 * Drives one Bluetooth mesh device through the BlueMeshService that ServiceLocator finds by class
 * name. The constructor registers devListener for the device id, and release unregisters it with
 * the same id and listener. Commands go through a mesh instance built from the bean's mesh id. If
 * the service is not found, no listener is registered and online changes are ignored, but
 * publishDps does not depend on the service.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 蓝牙MESH设备的操作管理
 */
public class MeshDeviceOperator extends OperatorBase<DeviceBean> {

    private BlueMeshService meshService;

    private String devId;

    public MeshDeviceOperator(AbstractHomeDataManager<DeviceBean> dataManager,
                              FamilyHomeDataManager.OnDataGetListener dataGetListener,
                              DeviceBean bleDeviceBean) {
        super(dataManager, dataGetListener, bleDeviceBean);
        devId = bleDeviceBean.getDevId();
        // The lookup may return null; registerListener and release both check for that.
        meshService = (BlueMeshService) ServiceLocator.getInstance()
                .findService(BlueMeshService.class.getName());
        registerListener(bleDeviceBean);
    }

    /**
     * 注册监听
     *
     * @param deviceBean 设备
     */
    protected void registerListener(DeviceBean deviceBean) {
        if (deviceBean != null && meshService != null) {
            // devListener is already set here because field initializers run after super() and
            // before the constructor body.
            meshService.registerMeshDevListener(deviceBean.getDevId(), devListener);
        }
    }

    @Override
    public void release() {
        if (meshService != null) {
            meshService.unregisterMeshDevListener(devId, devListener);
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback action) {
        // Sent as the device's own panel sends it: to the node of the bean's mesh, with the vendor id
        // that the dp keys and the category select
        TuyaHomeSdk.newBlueMeshDeviceInstance(data.getMeshId()).publishDps(data.getNodeId(),
                MeshParseUtils.parseVenderIdFromDp2(JSONObject.parseObject(dps).keySet(), data.getCategory()), dps, action);
    }

    private IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String updateDevId, String dps) {
            Log.d("kikiOnline", "OperateAndStatusManager onDpUpdate " + updateDevId + "   deviceBean.id:" + devId + "  dps:" + dps);
            onDpsUpdate(dps);
        }

        @Override
        public void onRemoved(String s) {
            // A removed device first unregisters its listener, then asks the list to reload
            // through notifyDataChanged.
            release();
            notifyDataChanged();
        }

        @Override
        public void onStatusChanged(String devId, boolean isOnline) {
            if (meshService != null) {
                // The operator's own id is used here, because the callback's devId parameter
                // shadows the field.
                manager.updateOnlineState(TuyaHomeSdk.getDataInstance().getDeviceBean(MeshDeviceOperator.this.devId), isOnline);
            }
        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            manager.refreshItem(devId);
        }
    };

}
