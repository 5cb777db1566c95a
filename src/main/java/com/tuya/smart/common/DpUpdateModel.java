/*
 * Immutable value for one data-point push: every field is fixed at construction, and dps is kept
 * as raw, unparsed text.
 */
package com.tuya.smart.common;

/**
 * 数据点变化的推送：设备的（devId）或群组的（groupId）
 */
public class DpUpdateModel {

    private final String devId;
    private final long groupId;
    private final String dps;

    public DpUpdateModel(String devId, long groupId, String dps) {
        this.devId = devId;
        this.groupId = groupId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDps() {
        return dps;
    }
}
