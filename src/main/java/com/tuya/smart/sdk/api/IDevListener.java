/*
 * Each callback names the devId: dp changes as a string, removal, online and network status, and
 * info updates.
 */
package com.tuya.smart.sdk.api;

/**
 * 单个设备的数据点、在线状态和信息变化
 */
public interface IDevListener {

    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
