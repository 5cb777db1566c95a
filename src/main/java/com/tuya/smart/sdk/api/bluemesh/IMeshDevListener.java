/*
 * Mesh callbacks: dps per nodeId with a flag for local origin, online and offline lists per
 * gateway id, raw bytes, and per-devId updates.
 */
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

/**
 * mesh 子设备的变化
 */
public interface IMeshDevListener {

    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);

    void onStatusChanged(List<String> online, List<String> offline, String gwId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onRawDataUpdate(byte[] bytes);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);
}
