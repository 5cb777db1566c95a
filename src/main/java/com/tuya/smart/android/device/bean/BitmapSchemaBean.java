package com.tuya.smart.android.device.bean;

/**
 * 位图型数据点的位数
 */
public class BitmapSchemaBean {
    private int maxlen;

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
