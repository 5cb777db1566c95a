/*
 * Describes where one data point sits in a vendor mesh command, as plain fields.
 */
package com.tuya.smart.android.blemesh.bean;

/**
 * 一个厂商 mesh 协议里的数据点：dp id、类型和它在命令参数里的位置
 */
public class DpsParseBean {
    private String dpId;
    private String type;
    /**
     * offset and length are plain ints with no range check, so a reader must make sure offset plus
     * length stays inside the command.
     */
    private int offset;
    private int length;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
