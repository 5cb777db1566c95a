package com.tuya.smart.android.device.bean;

/**
 * 字符串型数据点的最大长度
 */
public class StringSchemaBean {
    private int maxlen;

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
