package com.tuya.smart.android.blemesh.bean;

/**
 * 蓝牙扫描到的一个 mesh 设备
 */
public class SearchDeviceBean {
    private String macAdress;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }
}
