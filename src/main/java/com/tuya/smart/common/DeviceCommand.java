/*
 * Mutable command description holding a type, device id, untyped payload, protocol version, local
 * key, uid, priority and retry count. Each setter returns this, so a command can be built in one
 * chained expression before being passed to GatewayApi.sendCommand. Fields never set keep Java
 * defaults: null for references and 0 for the int fields.
 */
package com.tuya.smart.common;

public class DeviceCommand {
    private int type;
    private String devId;
    /**
     * The payload is untyped, so its runtime type is left to whoever consumes the command.
     */
    private Object data;
    private String protocolVersion;
    private String localKey;
    private String uid;
    private int priority;
    private int retryCount;

    public int getType() {
        return type;
    }

    /**
     * The parameter name refers to a frame type, but any int is stored unchanged.
     */
    public DeviceCommand setType(int frameTypeEnum) {
        type = frameTypeEnum;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public DeviceCommand setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public DeviceCommand setData(Object data) {
        this.data = data;
        return this;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public DeviceCommand setProtocolVersion(String lpv) {
        protocolVersion = lpv;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public DeviceCommand setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public DeviceCommand setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public DeviceCommand setPriority(int o) {
        priority = o;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DeviceCommand setRetryCount(int s) {
        retryCount = s;
        return this;
    }
}
