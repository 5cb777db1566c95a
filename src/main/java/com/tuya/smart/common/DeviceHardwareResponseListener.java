/*
 * Callback for a gateway's reply to one hardware instruction, with the raw reply data.
 */
package com.tuya.smart.common;

/**
 * 网关对一条硬件指令的回复：model 为网关 id，isFound 表示网关认了这条指令（返回码 0）
 */
public interface DeviceHardwareResponseListener {
    void onDeviceHardwareResponse(String model, int returnCode, boolean isFound, byte[] data);
}
