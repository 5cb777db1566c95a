/*
 * Callbacks for one home's contents: devices and groups added or removed, and meshes added, each
 * identified by its id.
 */
package com.tuya.smart.home.sdk.api;

/**
 * 一个家庭内设备、群组、mesh 的增删
 */
public interface ITuyaHomeStatusListener {

    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
