/*
 * Carries a dp change for one device, as a device id plus a dp string. It also records whether the
 * change came from the cloud.
 */
package com.tuya.smart.common;

/**
 * DP 改变处理
 */

public class DeviceDpEvent {
    public String devId;

    public String dp;

    /**
     * Set only by the constructor, unlike devId and dp, which are public fields that setters can
     * also change.
     */
    private final boolean fromCloud;

    public DeviceDpEvent(String devId, String dp, boolean fromCloud) {
        this.dp = dp;
        this.devId = devId;
        this.fromCloud = fromCloud;
    }

    public String getDevId() {

        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public boolean isFromCloud() {
        return fromCloud;
    }
}
