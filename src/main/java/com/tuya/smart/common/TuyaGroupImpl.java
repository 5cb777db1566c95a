/*
 * Implements ITuyaGroup for one group id by passing each group operation to a GroupRequest made
 * for that id. The caller's IResultCallback is carried through to receive the result.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

public class TuyaGroupImpl implements ITuyaGroup {
    private final GroupRequest groupRequest;
    private long groupId;

    public TuyaGroupImpl(long groupId) {
        groupRequest = new GroupRequest(groupId);
        this.groupId = groupId;
    }

    @Override
    public void registerGroupListener(IGroupListener groupListener) {

    }

    @Override
    public void unRegisterGroupListener() {
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        groupRequest.rename(name, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        groupRequest.dismiss(callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // Unlike rename or dismiss, publishing passes groupId explicitly alongside the request's
        // own id.
        groupRequest.publishDps(groupId, dps, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum modeEnum, IResultCallback callback) {
        // Same as the two-argument form, but with a publish mode chosen by the caller.
        groupRequest.publishDps(groupId, dps, modeEnum, callback);
    }

    @Override
    public void updateDeviceList(List<String> device, IResultCallback callback) {
        // Passes the whole device id list in one call, while addDevice and removeDevice handle a
        // single id.
        groupRequest.updateDeviceList(device, callback);
    }

    @Override
    public void addDevice(String dev, IResultCallback callback) {
        groupRequest.addDevice(dev, callback);
    }

    @Override
    public void removeDevice(String dev, IResultCallback callback) {
        groupRequest.removeDevice(dev, callback);
    }

    @Override
    public void onDestroy() {
        // Listener unregistration runs before the GroupRequest is torn down.
        unRegisterGroupListener();
        groupRequest.onDestroy();
    }
}
