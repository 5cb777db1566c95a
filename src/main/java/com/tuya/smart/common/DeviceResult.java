/*
 * Wraps data returned by a device together with its type, device id and a success flag. The raw
 * bytes are kept as passed in.
 */
package com.tuya.smart.common;

/**
 * 对设备返回的数据重新包装
 *
 */
public class DeviceResult {
    public String devId;

    public byte[] data;

    public int type;

    /**
     * Has no getter or setter, so it is read and written through the public field.
     */
    public boolean success;

    public DeviceResult(int type, String devId, boolean success, byte[] datas) {

        this.type = type;
        this.devId = devId;
        this.data = datas;
        this.success = success;

    }

    /**
     * Leaves data null, so callers of getData must handle a missing payload.
     */
    public DeviceResult(int type, String devId, boolean success) {

        this(type, devId, success, null);

    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
