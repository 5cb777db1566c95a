/*
 * Controls a group as one target. Dps go out as a string with an optional publish mode, and
 * membership changes by devId one at a time or as a whole list. Every action reports through
 * IResultCallback, and a single IGroupListener is registered and unregistered without an argument.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

/**
 * 群组的控制：下发数据点，改名、解散，增删群组里的设备
 */
public interface ITuyaGroup {

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void updateDeviceList(List<String> devIds, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void onDestroy();
}
