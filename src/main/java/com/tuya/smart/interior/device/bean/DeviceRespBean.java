/*
 * Carries a device with every DeviceBean field plus a response time, a long that stays zero until
 * set.
 */
package com.tuya.smart.interior.device.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 云端返回的设备（字段同 DeviceBean），带上应答时间
 */
public class DeviceRespBean extends DeviceBean {
    private long resptime;

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
