/*
 * Fluent builder for a response parser. It holds the received bytes, device id, local key,
 * protocol version string and a TransferStrategy, and build passes the builder to a new
 * ResponseParserImpl.
 */
package com.tuya.smart.common;

public class ResponseParserBuilder {
    private static final String TAG = "TuyaLocalRespParseBuilder";

    private String localProtocolVersion;
    private String localKey;
    /**
     * Kept by reference, not copied.
     */
    private byte[] data;
    private String devId;
    /**
     * Stays null until setTransfer or setTransfer2 is called, and getTransfer returns it as it is.
     */
    private TransferStrategy transfer;

    public String getLocalProtocolVersion() {
        return localProtocolVersion;
    }

    public byte[] getData() {
        return data;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getDevId() {
        return devId;
    }

    public ResponseParserBuilder setLocalProtocolVersion(String protocolVersion) {
        this.localProtocolVersion = protocolVersion;
        return this;
    }

    public ResponseParserBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public ResponseParserBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public ResponseParserBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public ResponseParserBuilder setTransfer(TransferStrategy transfer) {
        this.transfer = transfer;
        return this;
    }

    /**
     * Does the same as setTransfer but returns nothing, so it cannot be chained.
     */
    public void setTransfer2(TransferStrategy transfer) {
        this.transfer = transfer;
    }

    public TransferStrategy getTransfer() {
        return this.transfer;
    }

    public ResponseParser build() {
        return new ResponseParserImpl(this);
    }
}
