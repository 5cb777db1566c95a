/*
 * Fluent builder holding a frame type, device id and byte payload. Each setter returns the builder
 * for chaining, and build passes the builder to a new BinaryRequestImpl.
 */
package com.tuya.smart.common;

public class BinaryRequestBuilder {
    private int frameType;
    private String devId;
    /**
     * Stored by reference, not copied, so later changes to the array are seen through getData.
     */
    private byte[] data;

    public int getFrameType() {
        return frameType;
    }

    public BinaryRequestBuilder setFrameType(int frameType) {
        this.frameType = frameType;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public BinaryRequestBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public BinaryRequestBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public BinaryRequest build() {
        return new BinaryRequestImpl(this);
    }
}
