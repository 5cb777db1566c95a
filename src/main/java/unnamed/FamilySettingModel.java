/*
 * Backs a home's settings: it loads the member list, dismisses the home, removes a member, updates
 * the home's name and place, and builds the current home as a FamilyBean. Each SDK call is
 * asynchronous and reports through resultSuccess or resultError with a fixed pair of codes per
 * action: members 2/3, dismiss 4/5, remove member 6/7, update 8/9. getSettingValue answers at once
 * with code 1. getCurrentFamily works synchronously from the SDK's cached HomeBean for the id
 * FamilyManager holds as current, and convertRooms turns that home's rooms into TRoomBeans whose
 * groups and devices are sorted by display order.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {

    public FamilySettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Replies synchronously with code 1 and the fixed value 6, without calling the SDK.
     */
    @Override
    public void getSettingValue() {
        resultSuccess(1, 6);
    }


    @Override
    public void loadMembers(long homeId) {


        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                // The SDK's MemberBean and the family package's MemberBean share a simple name, so
                // the target type is written fully qualified.
                List<com.tuya.smart.family.bean.MemberBean> members = new ArrayList<>();
                for (MemberBean memberBean : memberBeans) {
                    com.tuya.smart.family.bean.MemberBean member = new com.tuya.smart.family.bean.MemberBean();
                    member.setMemberName(memberBean.getNickName());
                    member.setAccount(memberBean.getAccount());
                    member.setAdmin(memberBean.isAdmin());
                    member.setHomeId(memberBean.getHomeId());
                    member.setMemberId(memberBean.getMemberId());
                    member.setHeadUrl(memberBean.getHeadPic());
                    member.setUid(memberBean.getUid());
                    members.add(member);
                }
                // Code 2 carries the converted members in the SDK's order; an empty member list is
                // still sent as success.
                resultSuccess(2, members);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(3, errorCode, errorMsg);
            }
        });

    }

    @Override
    public void dismissFamily(long homeId) {


        // Dismisses the whole home named by homeId; success sends code 4 with a null payload.
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(new IResultCallback() {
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
    public void removeMember(long homeId, long memberId) {
        // homeId is not passed on here; the SDK call addresses the member by memberId alone.
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(7, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(6, null);
            }
        });
    }

    @Override
    public void loadHomeDetail(long homeId) {
        // getHomeBean gives the SDK's cached detail. Only when it is null is getHomeDetail
        // started, and that result is logged, not passed to resultSuccess.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean == null) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    L.i("FamilySettingModel", bean.toString());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public FamilyBean getCurrentFamily() {

        // The current home id is read from FamilyManager. With no cached HomeBean, the returned
        // bean holds only that id and no rooms or location.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeBean();
        FamilyBean bean = new FamilyBean();
        bean.setHomeId(FamilyManager.getInstance().getCurrentHomeId());

        if (homeBean != null) {

            // convertRooms needs a list to append every in-room group and device to; here only the
            // returned rooms are kept.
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

    @Override
    public void updateFamily(FamilyBean familyBean) {
        // Name, longitude, latitude and address go out in one call, so the FamilyBean must hold
        // current values for all four, not just the changed one.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(),
                familyBean.getLon(),
                familyBean.getLat(),
                familyBean.getAddress(),
                new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(9, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(8, new Object());
            }
        });
    }


    /**
     * Builds one TRoomBean per RoomBean in input order. Each group and then each device is wrapped
     * as a DeviceInRoomBean tagged GROUP or DEVICE, carrying the room name. Each wrapper goes both
     * into that room's list and into the caller-supplied inRoomBeans. A null or empty group or
     * device list is skipped, so a room with neither gets an empty ids list.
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
                    // Group ids are numbers and are turned into strings so they share the id field
                    // with device ids.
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

            // Sorts ascending by display order. Collections.sort is stable, so a group and a
            // device with equal order keep groups first. Example: a group at order 3 and a device
            // at order 1 end up as device, then group.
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
}
