/*
 * Holds an int type and a short time; time is 16-bit, so only values from -32768 to 32767 fit, and
 * both fields start at 0.
 */
package com.tuya.sdk.config.bean;

/**
 * 打开设备 Wi-Fi 的指令
 */
public class EnableWifiBean {
    private int type;
    private short time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public short getTime() {
        return time;
    }

    public void setTime(short time) {
        this.time = time;
    }
}
