/*
 * Event that describes one device change; gwId is set only through the three-argument constructor
 * and is null otherwise.
 */
package com.tuya.smart.common;

/**
 * 设备变化的推送，type 0：设备被移除，type 1：子设备加入了网关 gwId，type 2：设备信息变了
 */
public class DeviceEventModel {

    /**
     * Type codes that DeviceMonitor compares; it acts on 0 and 2 and ignores 1.
     */
    public static final int TYPE_REMOVED = 0;
    public static final int TYPE_SUB_DEV_ADDED = 1;
    public static final int TYPE_INFO_UPDATE = 2;

    private final String devId;
    private final int type;
    private String gwId;

    public DeviceEventModel(String devId, int type) {
        this.devId = devId;
        this.type = type;
    }

    public DeviceEventModel(String devId, int type, String gwId) {
        this(devId, type);
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }
}
