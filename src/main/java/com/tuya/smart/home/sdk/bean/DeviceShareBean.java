/*
 * Plain bean for one device inside a share detail, as listed by ShareReceivedUserDetailBean and
 * ShareSentUserDetailBean. It holds display strings and a share flag.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * 分享关系中的一个设备
 */
public class DeviceShareBean {
    private String devId;
    private String deviceName;
    private String homeName;
    private String iconUrl;
    /**
     * room is a plain String, not a RoomBean reference.
     */
    private String room;
    /**
     * Whether this device is shared; the primitive is false until set.
     */
    private boolean share;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
