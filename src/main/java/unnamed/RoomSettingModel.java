/*
 * Handles one room's settings: splitting devices into those in the room and those outside it,
 * moving devices and groups out of a room, renaming it, and removing it from the current home. The
 * split answers synchronously; the other three call the SDK and report asynchronously.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model for one room's settings. Codes: 1 split, 2/3 move out or remove, 4/5 rename.
 */
public class RoomSettingModel extends BaseModel implements IRoomSettingModel {


    /**
     * Rebuilt on every moveDevicesOutOfRoom call and kept as a field; it holds only ids and types.
     */
    private List<DeviceAndGroupInRoomBean> devicesInRoom;

    public RoomSettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void moveDevicesOutOfRoom(long roomId, List<DeviceInRoomBean> inDataList, List<DeviceInRoomBean> outList) {

        devicesInRoom = new ArrayList<>();
        // Only id and type are copied into the SDK's bean; name, icon and room name are dropped.
        for (DeviceInRoomBean bean : inDataList) {
            DeviceAndGroupInRoomBean device = new DeviceAndGroupInRoomBean();
            device.setId(bean.getId());
            device.setType(bean.getType());
            devicesInRoom.add(device);

        }


        TuyaHomeSdk.newRoomInstance(roomId).moveDevGroupListFromRoom(devicesInRoom, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(3, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {

                resultSuccess(2, "");

            }
        });
    }

    @Override
    public void splitRoomDevices(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices) {

        // ids is the room's own device list. A null is replaced with an empty list so that
        // removeAll and the map always get a list.
        ArrayList<DeviceInRoomBean> ids = roomBean.getIds();

        if (ids == null) {
            ids = new ArrayList<>();
        }

        if (allDevices == null) {
            allDevices = new ArrayList<>();
        }

        // When allDevices was non-null, removeAll changes the caller's list in place, leaving only
        // the items not equal to one in the room. Example: 4 devices with 1 in the room leaves 3
        // under outRoom.
        allDevices.removeAll(ids);

        Map<String, ArrayList<DeviceInRoomBean>> map = new HashMap<>();
        map.put("inRoom", ids);
        map.put("outRoom", allDevices);
        resultSuccess(1, map);

    }

    @Override
    public void updateRoom(TRoomBean roomBean) {
        // Only the new name is sent, and the room is addressed by its own id.
        TuyaHomeSdk.newRoomInstance(roomBean.getRoomId()).updateRoom(roomBean.getName(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(4, null);
            }
        });
    }

    /**
     * The home comes from FamilyManager's current id, not from the room bean.
     */
    @Override
    public void removeRoom(TRoomBean roomBean) {
        // A room is removed by its id alone, whichever home instance sends it.
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).removeRoom(roomBean.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(3, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, "");
            }
        });
    }
}
