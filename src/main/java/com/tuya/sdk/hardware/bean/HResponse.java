/*
 * Holds a frame's type, seq, code and payload, the same four values TuyaFrame carries, plus devId
 * and version. It has only getters and setters, so nothing ties the fields together.
 */
package com.tuya.sdk.hardware.bean;

/**
 * 网关经 TCP 回来的一帧，附上网关 id 和网关的协议版本
 */
public class HResponse {
    private int code;
    private byte[] dataBinary;
    private String devId;
    private int seq;
    private int type;
    private String version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }

    public void setDataBinary(byte[] dataBinary) {
        // Keeps the array passed in rather than a copy, so later changes to that array show here.
        this.dataBinary = dataBinary;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
