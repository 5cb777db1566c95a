/*
 * Loads a home's rooms and its full set of groups and devices, and sorts or removes rooms.
 * loadHome, which reloadRooms also reaches, uses the SDK's cached HomeBean when there is one and
 * otherwise fetches the detail asynchronously. dispatchHomeData then reports the rooms with code
 * 1, followed by every group and device with code 7. convertRooms fills a shared list of in-room
 * wrappers that dispatchHomeData merges into the home-wide list. Sorting reports 2/6, removal 4/5,
 * and getCurrentFamily builds the current home synchronously from the cache.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomManageModel extends BaseModel implements IRoomManageModel {

    public RoomManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reloadRooms(long homeId) {
        loadHome(homeId);
    }


    /**
     * Returns rooms in input order, each with its groups and devices wrapped and ordered by
     * display order. It also appends every wrapper to inRoomBeans for the merge in
     * dispatchHomeData.
     */
    private List<TRoomBean> convertRooms(List<RoomBean> list, List<DeviceInRoomBean> inRoomBeans) {

        List<TRoomBean> roomBeans = new ArrayList();
        for (RoomBean roomBean : list) {
            TRoomBean room = new TRoomBean();
            if (roomBean.getBackground() != null) {
                room.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupList = roomBean.getGroupList();
            List<DeviceBean> deviceList = roomBean.getDeviceList();

            ArrayList<DeviceInRoomBean> roomDeviceBeans = new ArrayList<>();

            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(String.valueOf(groupBean.getId()));
                    deviceBean.setName(groupBean.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceBean.setIconUrl(groupBean.getIconUrl());
                    deviceBean.setDisplayOrder(groupBean.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                    inRoomBeans.add(deviceBean);
                }
            }

            if (deviceList != null && !deviceList.isEmpty()) {
                for (DeviceBean bean : deviceList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(bean.getDevId());
                    deviceBean.setName(bean.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceBean.setIconUrl(bean.getIconUrl());
                    deviceBean.setDisplayOrder(bean.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                    inRoomBeans.add(deviceBean);
                }
            }

            // Subtracting display orders gives an ascending sort, and stability keeps groups ahead
            // of devices that have the same order.
            Collections.sort(roomDeviceBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
            });

            room.setIds(roomDeviceBeans);
            room.setName(roomBean.getName());
            room.setRoomId(roomBean.getRoomId());

            roomBeans.add(room);

        }
        return roomBeans;
    }


    public void loadHome(long homeId) {

        // A cached HomeBean is handled synchronously. Only a null cache triggers getHomeDetail,
        // whose failure goes out as code 3.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean == null) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    dispatchHomeData(bean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(3, errorCode, errorMsg);
                }
            });
        } else {
            dispatchHomeData(homeBean);
        }

    }

    /**
     * Wraps every home-level group and device without a room name or display order, then merges
     * these with the richer in-room wrappers that convertRooms produced.
     */
    private void dispatchHomeData(HomeBean homeBean) {
        List<DeviceInRoomBean> inRoomBeans = new ArrayList<>();
        List<TRoomBean> roomBeans = convertRooms(homeBean.getRooms(), inRoomBeans);
        List<DeviceBean> deviceList = homeBean.getDeviceList();
        List<GroupBean> groupList = homeBean.getGroupList();


        List<DeviceInRoomBean> allDevice = new ArrayList<>();

        // The home's group and device lists are iterated without null checks, so both must be
        // non-null.
        for (GroupBean bean : groupList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId("" + bean.getId());
            deviceInRoomBean.setName(bean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceInRoomBean.setIconUrl(bean.getIconUrl());
            allDevice.add(deviceInRoomBean);
        }

        for (DeviceBean bean : deviceList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(bean.getDevId());
            deviceInRoomBean.setName(bean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceInRoomBean.setIconUrl(bean.getIconUrl());
            allDevice.add(deviceInRoomBean);
        }


        // If both counts are equal, the in-room wrappers, which carry room names and orders,
        // replace the bare list outright. Otherwise removeAll drops bare entries equal to an
        // in-room one under DeviceInRoomBean's equals, and the in-room wrappers are appended.
        // Example: 5 home items with 3 in rooms; if equals matches those 3, the result is the 2
        // roomless items, then the 3 room wrappers.
        if (allDevice.size() == inRoomBeans.size()) {
            allDevice = inRoomBeans;
        } else {
            allDevice.removeAll(inRoomBeans);
            allDevice.addAll(inRoomBeans);
        }

        // One load yields two separate results: rooms as code 1 first, then the merged device list
        // as code 7.
        resultSuccess(1, roomBeans);
        resultSuccess(7, allDevice);
    }


    @Override
    public void sortRooms(long homeId, List<TRoomBean> list) {


        // Room ids are collected in the list's order and handed to sortRoom; success is code 2
        // with null, failure is code 6.
        List<Long> ids = new ArrayList<>();
        for (TRoomBean tRoomBean : list) {
            long roomId = tRoomBean.getRoomId();
            ids.add(roomId);
        }

        TuyaHomeSdk.newHomeInstance(homeId).sortRoom(ids, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(6, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public void removeRoom(long homeId, TRoomBean remove) {
        // Removes the room by its id within homeId; success is code 4, failure code 5.
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(remove.getRoomId(), new IResultCallback() {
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

    @Override
    public FamilyBean getCurrentFamily() {
        // A synchronous, cache-only build: without a cached HomeBean for the current id, only the
        // home id is set.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeBean();
        FamilyBean bean = new FamilyBean();
        bean.setHomeId(FamilyManager.getInstance().getCurrentHomeId());

        if (homeBean != null) {

            List<DeviceInRoomBean> inRoomBeans = new ArrayList<>();
            List<TRoomBean> list = convertRooms(homeBean.getRooms(), inRoomBeans);
            bean.setRooms(list);
            bean.setLat(homeBean.getLat());
            bean.setLon(homeBean.getLon());
            bean.setAddress(homeBean.getGeoName());
            bean.setFamilyName(homeBean.getName());
            bean.setHomeId(homeBean.getHomeId());
        }

        return bean;
    }
}
