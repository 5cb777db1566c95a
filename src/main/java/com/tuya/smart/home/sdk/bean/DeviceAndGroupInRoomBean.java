/*
 * One item in a room batch move: a device or group id as a string, with an int type telling which
 * kind it is.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * 房间中的一个设备或群组，type 区分二者
 */
public class DeviceAndGroupInRoomBean {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
