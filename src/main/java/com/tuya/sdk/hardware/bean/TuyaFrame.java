/*
 * Holds a frame's type, seq, code and payload with getters and setters; FrameTypeEnum.to maps the
 * type number to a known kind.
 */
package com.tuya.sdk.hardware.bean;

/**
 * 局域网协议的一帧：类型、序号、返回码和数据（数据可能已按 localKey 加密）
 */
public class TuyaFrame {
    private int type;
    private int seq;
    private int code;
    private byte[] data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 心跳等无数据的帧为 null
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // Stores the caller's array itself, not a copy.
        this.data = data;
    }
}
