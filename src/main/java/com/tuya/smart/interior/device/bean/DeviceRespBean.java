package com.tuya.smart.interior.device.bean;

import java.util.Map;

/**
 * 云端返回的设备
 */
public class DeviceRespBean {
    private String devId;
    private String name;
    private Map<String, Object> dps;
    private long resptime;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
