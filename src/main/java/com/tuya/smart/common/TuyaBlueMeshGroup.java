/*
 * Controls a mesh group that is registered in the cloud like any other group. publishDps reads the
 * cached GroupBean and sends the dps over Bluetooth to the group's hex localId. addDevice and
 * removeDevice first ask the node over Bluetooth through editNode. Only when the node succeeds do
 * they call the inherited cloud method, so a node that refuses leaves the cloud unchanged.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

/**
 * newBlueMeshGroupInstance 的实现：mesh 群组和其它群组一样登记在云端（TuyaGroupImpl2）；
 * 数据点经蓝牙发到群组地址（localId），设备入群、出群先经蓝牙告诉节点，节点收下后再改云端
 */
public class TuyaBlueMeshGroup extends TuyaGroupImpl2 implements ITuyaBlueMeshGroup {

    public static final String ERROR_GROUP_NOT_EXIST = "GROUP_NOT_EXIST";

    public TuyaBlueMeshGroup(long groupId) {
        super(groupId);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        GroupBean group = HomeDataManager.getInstance().getGroupBean(groupId);
        if (group == null) {
            callback.onError(ERROR_GROUP_NOT_EXIST, "no mesh group " + groupId);
            return;
        }
        // localId and the first comma-separated category entry are read as hex. For example,
        // localId "8001" gives 32769 and category "10a,20" gives 266. Text that is not hex makes
        // parseInt throw NumberFormatException.
        TuyaBlueMeshClient.getInstance().sendDps(group.getMeshId(), Integer.parseInt(group.getLocalId(), 16),
                Integer.parseInt(group.getCategory().split(",")[0], 16), JSONObject.parseObject(dps), callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        // The publish mode is ignored; mesh groups are always sent over Bluetooth through sendDps.
        publishDps(dps, callback);
    }

    @Override
    public void addDevice(final String devId, final IResultCallback callback) {
        editNode(devId, true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // Reached only after the node accepted the change; the cloud's result then goes to
                // the caller's callback.
                TuyaBlueMeshGroup.super.addDevice(devId, callback);
            }
        });
    }

    @Override
    public void removeDevice(final String devId, final IResultCallback callback) {
        editNode(devId, false, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                TuyaBlueMeshGroup.super.removeDevice(devId, callback);
            }
        });
    }

    private void editNode(String devId, boolean add, IResultCallback callback) {
        GroupBean group = HomeDataManager.getInstance().getGroupBean(groupId);
        DeviceBean device = HomeDataManager.getInstance().getDeviceBean(devId);
        // A device with no nodeId cannot be addressed in the mesh, so it gets the same
        // GROUP_NOT_EXIST code as a missing group.
        if (group == null || device == null || device.getNodeId() == null) {
            callback.onError(ERROR_GROUP_NOT_EXIST, "no mesh group " + groupId + " or node " + devId);
            return;
        }
        // The node id is hex, like localId; add chooses between joining the group address and
        // leaving it.
        TuyaBlueMeshClient.getInstance().editGroup(group.getMeshId(), Integer.parseInt(device.getNodeId(), 16),
                Integer.parseInt(group.getCategory().split(",")[0], 16), add, Integer.parseInt(group.getLocalId(), 16), callback);
    }
}
