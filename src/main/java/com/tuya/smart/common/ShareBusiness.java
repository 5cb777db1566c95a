/*
 * Wraps each share request to the cloud. Every method builds ApiParams for one API at version
 * "1.0", adds the post fields and hands them, with the caller's listener, to the Business base,
 * which answers asynchronously. Calls that change something answer with a Boolean, and lookups
 * parse one bean or an ArrayList of beans. Home-level calls put the home id in the gid rather than
 * the post body. Nothing is kept between calls, so the methods may run in any order.
 */
package com.tuya.smart.common;

import com.tuya.sdk.personal.bean.AddShareInfoBean;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.sdk.personal.bean.UserReceivedShareBean;
import com.tuya.sdk.personal.bean.UserReceivedShareInfoBean;
import com.tuya.sdk.personal.bean.UserShareInfoBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.PersonBean;
import com.tuya.smart.home.sdk.bean.SharerInfoBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备共享的云端接口。relationId 是一条共享关系（共享人 -> 被共享人）的 id
 */
public class ShareBusiness extends Business {

    /**
     * relation.* calls act from the sharer's side on a relationId, received.* calls act from the
     * receiver's side, and sharer.* calls act on a device shared to the caller.
     */
    private static final String API_ADD = "tuya.m.sharing.add";
    private static final String API_DEVICES_ADD = "tuya.m.sharing.devices.add";
    private static final String API_RELATION_LIST = "tuya.m.sharing.relation.list";
    private static final String API_RELATION_GET = "tuya.m.sharing.relation.get";
    private static final String API_RELATION_REMOVE = "tuya.m.sharing.relation.remove";
    private static final String API_RELATION_REMARK = "tuya.m.sharing.relation.remark.update";
    private static final String API_RELATION_AUTO = "tuya.m.sharing.relation.auto.update";
    private static final String API_RELATION_DEVICE_ADD = "tuya.m.sharing.relation.device.add";
    private static final String API_RELATION_DEVICE_REMOVE = "tuya.m.sharing.relation.device.remove";
    private static final String API_RELATION_MESH_ADD = "tuya.m.sharing.relation.mesh.add";
    private static final String API_RELATION_MESH_REMOVE = "tuya.m.sharing.relation.mesh.remove";
    private static final String API_RELATION_MESH_UPDATE = "tuya.m.sharing.relation.mesh.update";
    private static final String API_RECEIVED_LIST = "tuya.m.sharing.received.list";
    private static final String API_RECEIVED_GET = "tuya.m.sharing.received.get";
    private static final String API_RECEIVED_REMOVE = "tuya.m.sharing.received.remove";
    private static final String API_RECEIVED_REMARK = "tuya.m.sharing.received.remark.update";
    private static final String API_RECEIVED_DEVICES = "tuya.m.sharing.received.device.list";
    private static final String API_RECEIVED_GROUPS = "tuya.m.sharing.received.group.list";
    private static final String API_DEVICE_MEMBERS = "tuya.m.sharing.device.member.list";
    private static final String API_SHARER_INFO = "tuya.m.sharing.sharer.info.get";
    private static final String API_SHARER_REMOVE_RES = "tuya.m.sharing.sharer.remove.res";

    /**
     * 共享人删掉整条共享关系
     */
    public void removeRelation(long relationId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RELATION_REMOVE, "1.0");
        // Only the relation id is sent; no device or mesh ids are needed to drop the whole
        // relation.
        params.putPostData("relationId", relationId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 被共享人不再接受这条共享关系
     */
    public void cancelReceivedShare(long relationId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RECEIVED_REMOVE, "1.0");
        params.putPostData("relationId", relationId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * startTime、endTime 为 0 表示不限时间
     */
    public void addDeviceShare(long relationId, String devId, long startTime, long endTime, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RELATION_DEVICE_ADD, "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("devId", devId);
        // Both times go out unchanged. Passing 0 for both, as addMeshToShare does, means no time
        // limit.
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequestBoolean(params, listener);
    }

    public void addMeshShare(long relationId, String meshId, long startTime, long endTime, ResultListener<Boolean> listener) {
        // Works like addDeviceShare, but shares a whole mesh keyed by meshId.
        ApiParams params = new ApiParams(API_RELATION_MESH_ADD, "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("meshId", meshId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequestBoolean(params, listener);
    }

    public void removeDeviceFromShare(String devId, long relationId, ResultListener<Boolean> listener) {
        // Wraps the one id in a list so a single removal uses the multi-device API. The argument
        // order is the reverse of removeDevicesFromShare.
        List<String> devIds = new ArrayList<>();
        devIds.add(devId);
        removeDevicesFromShare(relationId, devIds, listener);
    }

    public void removeDevicesFromShare(long relationId, List<String> devIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RELATION_DEVICE_REMOVE, "1.0");
        params.putPostData("relationId", relationId);
        // devIds is sent as a list field, so every id goes in one request.
        params.putPostData("devIds", devIds);
        asyncRequestBoolean(params, listener);
    }

    public void removeMeshFromShare(String meshId, long relationId, ResultListener<Boolean> listener) {
        // meshId comes before relationId here, the reverse of addMeshShare; the post fields are
        // the same as for updateMeshShare.
        ApiParams params = new ApiParams(API_RELATION_MESH_REMOVE, "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("meshId", meshId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * mesh 里加了新设备后，让共享关系里的 mesh 也带上它们
     */
    public void updateMeshShare(String meshId, long relationId, ResultListener<Boolean> listener) {
        // Sends the same fields as removeMeshFromShare; only the API differs.
        ApiParams params = new ApiParams(API_RELATION_MESH_UPDATE, "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("meshId", meshId);
        asyncRequestBoolean(params, listener);
    }

    public void addMeshToShare(String meshId, long relationId, ResultListener<Boolean> listener) {
        // Shorthand for a mesh share with no time limit, with 0 for both times.
        addMeshShare(relationId, meshId, 0, 0, listener);
    }

    /**
     * 被共享人删掉共享给自己的一个设备
     */
    public void removeDevice(String devId, ResultListener<Boolean> listener) {
        // Removes the device by resource id, with resType fixed to "device"; no relation id is
        // involved.
        ApiParams params = new ApiParams(API_SHARER_REMOVE_RES, "1.0");
        params.putPostData("resId", devId);
        params.putPostData("resType", "device");
        asyncRequestBoolean(params, listener);
    }

    public void shareDevicesToUser(long homeId, String countryCode, String userAccount, List<String> devIds,
                                   ResultListener<AddShareInfoBean> listener) {
        ApiParams params = new ApiParams(API_DEVICES_ADD, "1.0");
        // The home goes in the gid, and the answer is parsed as AddShareInfoBean.
        params.setGid(homeId);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userAccount", userAccount);
        params.putPostData("devIds", devIds);
        asyncRequest(params, AddShareInfoBean.class, listener);
    }

    public void addShare(long homeId, String countryCode, String userAccount, List<String> devIds, List<String> groupIds,
                         List<String> meshIds, boolean autoSharing, ResultListener<AddShareInfoBean> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.setGid(homeId);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userAccount", userAccount);
        // Null id lists become empty lists, so the request always carries all three fields;
        // autoSharing is sent as given.
        params.putPostData("devIds", devIds != null ? devIds : new ArrayList<String>());
        params.putPostData("groupIds", groupIds != null ? groupIds : new ArrayList<String>());
        params.putPostData("meshIds", meshIds != null ? meshIds : new ArrayList<String>());
        params.putPostData("autoSharing", autoSharing);
        asyncRequest(params, AddShareInfoBean.class, listener);
    }

    public void getDeviceSharedUsers(String devId, ResultListener<ArrayList<DevShareUserBean>> listener) {
        ApiParams params = new ApiParams(API_DEVICE_MEMBERS, "1.0");
        params.putPostData("devId", devId);
        // Returns the members a device is shared with, parsed as DevShareUserBean.
        // ShareBeanConverter.fromDevShareUsers maps these.
        asyncArrayList(params, DevShareUserBean.class, listener);
    }

    /**
     * The sharer's view of one relation; getReceivedShareDetail asks the same by relationId from
     * the receiver's side.
     */
    public void getSentShareDetail(long relationId, ResultListener<UserShareInfoBean> listener) {
        ApiParams params = new ApiParams(API_RELATION_GET, "1.0");
        params.putPostData("relationId", relationId);
        asyncRequest(params, UserShareInfoBean.class, listener);
    }

    public void getReceivedShareDetail(long relationId, ResultListener<UserReceivedShareInfoBean> listener) {
        ApiParams params = new ApiParams(API_RECEIVED_GET, "1.0");
        params.putPostData("relationId", relationId);
        asyncRequest(params, UserReceivedShareInfoBean.class, listener);
    }

    /**
     * 家庭里共享出去的人，PersonBean 的 uid 是共享关系的 id
     */
    public void getHomeSharedUsers(long homeId, ResultListener<ArrayList<PersonBean>> listener) {
        ApiParams params = new ApiParams(API_RELATION_LIST, "1.0");
        // The home is addressed only through gid, with no post fields.
        params.setGid(homeId);
        asyncArrayList(params, PersonBean.class, listener);
    }

    public void getReceivedShares(ResultListener<ArrayList<UserReceivedShareBean>> listener) {
        // Sends no fields besides the API name.
        asyncArrayList(new ApiParams(API_RECEIVED_LIST, "1.0"), UserReceivedShareBean.class, listener);
    }

    /**
     * 共享给我的设备是谁共享的
     */
    public void getSharerInfo(String devId, ResultListener<SharerInfoBean> listener) {
        ApiParams params = new ApiParams(API_SHARER_INFO, "1.0");
        // Looks up by device id rather than relation id.
        params.putPostData("devId", devId);
        asyncRequest(params, SharerInfoBean.class, listener);
    }

    /**
     * 共享人给被共享人起的备注名
     */
    public void setRemarkName(long relationId, String name, ResultListener<Boolean> listener) {
        // This is the sharer's remark on the receiver. setShareUserName sends the same fields to
        // the received API for the receiver's remark on the sharer.
        ApiParams params = new ApiParams(API_RELATION_REMARK, "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("name", name);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 被共享人给共享人起的备注名
     */
    public void setShareUserName(long relationId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RECEIVED_REMARK, "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("name", name);
        asyncRequestBoolean(params, listener);
    }

    /**
     * open 为 true 时，家庭里以后新加的设备也自动共享给这个人
     */
    public void enableShare(long relationId, boolean open, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RELATION_AUTO, "1.0");
        params.putPostData("relationId", relationId);
        // open false stops the automatic sharing of devices added to the home later.
        params.putPostData("open", open);
        asyncRequestBoolean(params, listener);
    }

    public void getSharedDevices(ResultListener<ArrayList<DeviceRespBean>> listener) {
        // Devices and groups from received shares, parsed as DeviceRespBean and GroupRespBean
        // lists; no fields are sent.
        asyncArrayList(new ApiParams(API_RECEIVED_DEVICES, "1.0"), DeviceRespBean.class, listener);
    }

    public void getSharedGroups(ResultListener<ArrayList<GroupRespBean>> listener) {
        asyncArrayList(new ApiParams(API_RECEIVED_GROUPS, "1.0"), GroupRespBean.class, listener);
    }
}
