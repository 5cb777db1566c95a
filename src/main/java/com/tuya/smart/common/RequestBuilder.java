/*
 * Fluent builder collecting what a local request needs: frame type, device id, payload object,
 * local key, protocol version string, sequence and version. BaseRequest copies these values in its
 * constructor, and build passes the builder to a new ObjectRequestImpl.
 */
package com.tuya.smart.common;

public class RequestBuilder {

    private int frameType;
    private String devId;
    private String localProtocolVersion;

    /**
     * Any object; BaseRequest serializes it to JSON and keeps null map values.
     */
    private Object data;

    private String localKey;
    /**
     * Int fields that are never set stay 0, and BaseRequest copies them as they are.
     */
    private int sequence;
    private int version;
    private String extraInfo;

    public int getFrameType() {
        return frameType;
    }

    public RequestBuilder setFrameType(int frameType) {
        this.frameType = frameType;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public RequestBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public RequestBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getLocalProtocolVersion() {
        return localProtocolVersion;
    }

    public RequestBuilder setLocalProtocolVersion(String protocolVersion) {
        this.localProtocolVersion = protocolVersion;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public RequestBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }


    public int getSequence() {
        return sequence;
    }

    public RequestBuilder setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public RequestBuilder setVersion(int version) {
        this.version = version;
        return this;
    }


    public ObjectRequest build() {
        return new ObjectRequestImpl(this);
    }
}
