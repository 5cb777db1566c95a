/*
 * Loads the home's devices for the scene action or condition picker and reshapes them into room
 * tabs plus device rows. loadDevices asks the scene manager for either the condition device list
 * or the task device list. loadZigbeeSubDevices narrows the task list to one gateway's
 * sub-devices. Each path ends in buildDeviceResult, which sorts devices newest first, adds an
 * all-devices entry with id -1, then tags each device with the room that lists it. The presenter
 * gets a map with keys "rooms" and "devices" under what code 0, and failures under what code 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.scene.house.model.IActionChooseModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作选择 设备加载 逻辑
 */
public class ActionChooseModelImpl extends BaseModel implements IActionChooseModel {


    /**
     * Keeps the context in mContext because buildDeviceResult needs it to resolve the all-devices
     * label.
     */
    public ActionChooseModelImpl(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        mContext = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadDevices(final int type) {
        // Type 2 asks for devices usable as conditions; every other value asks for devices usable
        // as actions.
        if (type == 2) {
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(SceneUtils.getCurrentHomeId2(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    handleDevices(result);
                }

                private void handleDevices(List<DeviceBean> result) {
                    buildDeviceResult(result);
                }

                @Override
                public void onError(String code, String error) {
                    resultError(1, code, error);
                }
            });

        } else {
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneUtils.getCurrentHomeId2(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    handleDevices(result);
                }

                private void handleDevices(List<DeviceBean> result) {
                    // A null task list still yields a success with empty rooms and devices lists,
                    // so the picker gets an empty result rather than an error.
                    if (result != null) {
                        buildDeviceResult(result);
                    } else {
                        Map mMap = new HashMap<>();
                        final List<RoomUIBean> list = new ArrayList<>();
                        final List<SceneDeviceBean> devBeanList = new ArrayList<>();
                        mMap.put("rooms", list);
                        mMap.put("devices", devBeanList);
                        resultSuccess(0, mMap);
                    }

                }

                @Override
                public void onError(String code, String error) {
                    resultError(1, code, error);
                }
            });

        }

    }

    /**
     * 获取zigbee子设备
     */
    @Override
    public void loadZigbeeSubDevices(String mGatewayId) {
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneUtils.getCurrentHomeId2(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                handleDevices(result);
            }

            // Keeps only devices whose mesh id equals the given gateway id and that report
            // themselves as Zigbee sub-devices, then builds the result from that subset.
            private void handleDevices(List<DeviceBean> result) {
                List<DeviceBean> childDevList = new ArrayList<>();
                //筛选出zigbee子设备
                for (DeviceBean devBean : result) {
                    if (TextUtils.equals(devBean.getMeshId(), mGatewayId) && devBean.isZigBeeSubDev()) {
                        childDevList.add(devBean);
                    }
                }
                buildDeviceResult(childDevList);

            }

            @Override
            public void onError(String code, String error) {
                resultError(1, code, error);
            }
        });

    }

    /**
     * Builds the picker payload from the given list, which it sorts in place. Rooms come from the
     * current home's HomeBean; when that bean or its room list is null, only the all-devices entry
     * is returned as a room.
     */
    private void buildDeviceResult(List<DeviceBean> result) {
        //按照时间排序
        Collections.sort(result, new Comparator<DeviceBean>() {
            @Override
            public int compare(DeviceBean str1, DeviceBean str2) {
                return compareByTime(str1, str2);
            }

            private int compareByTime(DeviceBean str1, DeviceBean str2) {
                // Arguments are swapped so larger times come first: times 5 and 9 give
                // Long.compare(9, 5) = 1, which puts the device with time 9 ahead.
                return Long.compare(str2.getTime(), str1.getTime());
            }
        });
        HomeBean mHomeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
        List<RoomBean> roomBeans = new ArrayList<>();
        if (mHomeBean != null && mHomeBean.getRooms() != null) {
            roomBeans = mHomeBean.getRooms();
        }
        final List<RoomUIBean> list = new ArrayList<>();
        final List<SceneDeviceBean> devBeanList = new ArrayList<>();
        RoomUIBean mRoomUIBean = new RoomUIBean();
        // Id -1 marks the all-devices tab, and every device row carries -1 in its room list so it
        // appears under that tab.
        mRoomUIBean.setId(-1L);
        mRoomUIBean.setName(mContext.getString(R.string.ty_all_devices));
        list.add(mRoomUIBean);
        //全部设备列表
        for (DeviceBean devBean : result) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDevId(devBean.getDevId());
            sceneDeviceBean.setIconUrl(devBean.getIconUrl());
            sceneDeviceBean.setName(devBean.name);
            // The room name starts empty and is filled in only if some room lists the device.
            sceneDeviceBean.setRoomName("");
            sceneDeviceBean.getRoomBelongList().add(Long.valueOf(-1l));
            devBeanList.add(sceneDeviceBean);
        }
        //房间
        for (RoomBean roomBean : roomBeans) {
            RoomUIBean mUiBean = new RoomUIBean();
            mUiBean.setId(roomBean.getRoomId());
            mUiBean.setName(roomBean.getName());
            list.add(mUiBean);
            List<DeviceBean> deviceBeen = roomBean.getDeviceList();
            for (DeviceBean bean : deviceBeen) {
                SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
                sceneDeviceBean.setDevId(bean.getDevId());
                sceneDeviceBean.setIconUrl(bean.getIconUrl());
                sceneDeviceBean.setName(bean.name);
                sceneDeviceBean.setRoomName(mUiBean.getName());
                sceneDeviceBean.getRoomBelongList().add(Long.valueOf(-1l));
                sceneDeviceBean.getRoomBelongList().add(Long.valueOf(mUiBean.getId()));
                // Relies on SceneDeviceBean equality to find the row built above for the same
                // device. When found, the room-tagged copy replaces it at the same index, so the
                // time order stays: rows [A, B, C] with B in room 7 become [A, B', C], where B'
                // belongs to -1 and 7. A room device absent from the sorted list is not added, and
                // if two rooms list one device the later room's copy wins.
                int index = devBeanList.indexOf(sceneDeviceBean);
                //修改 原始对象
                boolean isRemove = devBeanList.remove(sceneDeviceBean);
                if (isRemove) {
                    devBeanList.add(index, sceneDeviceBean);
                }
            }
        }
        Map mMap = new HashMap<>();
        mMap.put("rooms", list);
        mMap.put("devices", devBeanList);
        resultSuccess(0, mMap);
    }
}
