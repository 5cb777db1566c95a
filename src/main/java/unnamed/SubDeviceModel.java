/*
 * Lists a gateway's sub-devices and labels each with its room name in the current home, posting
 * result 1 on success and 2 on failure. Registering a sub-device listener passes straight to a
 * gateway instance for the given id, and onDestroy does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.syteno.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubDeviceModel extends BaseModel implements ISmartGateway.ISmartGatewayModel {

    public SubDeviceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void getSubDevList(String devId) {
        TuyaHomeSdk.newGatewayInstance(devId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {

            @Override
            public void onSuccess(List<DeviceBean> result) {
                handleSubDevList(result);
            }

            public void handleSubDevList(List<DeviceBean> result) {
                // Result 1 carries a map whose "devices" entry is the SDK list and whose "roomMap"
                // entry maps devId to room name. Devices in no room have no roomMap entry.
                Map<String, Object> data = new HashMap<>();
                data.put("devices", result);
                data.put("roomMap", getRoomMap(result));
                resultSuccess(1, data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(2, errorCode, errorMessage);
            }
        });
    }


    @Override
    public void registerSubDevListener(String devId, ISubDevListener listener) {
        TuyaHomeSdk.newGatewayInstance(devId).registerSubDevListener(listener);
    }


    @Override
    public Map<String, String> getRoomMap(List<DeviceBean> devices) {

        // Asks the current home which rooms hold these devices, then keeps only room devices whose
        // devId is in the input. For example, input [a, b] with room Kitchen holding a gives {a:
        // Kitchen}. A devId found in several rooms maps to the last room visited.
        List<RoomBean> roomList = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).queryRoomInfoByDevice(devices);
        Map<String, String> roomMap = new HashMap<>();
        for (RoomBean roomBean : roomList) {
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            for (DeviceBean deviceBean : deviceList) {
                for (DeviceBean device : devices) {
                    if (TextUtils.equals(device.devId, deviceBean.devId)) {
                        roomMap.put(deviceBean.devId, roomBean.getName());
                    }
                }
            }
        }
        return roomMap;
    }

}
