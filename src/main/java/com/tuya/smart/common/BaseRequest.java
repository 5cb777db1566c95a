/*
 * Abstract base for local-control requests. The constructor copies frame type, device id, payload,
 * local key, protocol version, version and sequence out of a RequestBuilder once. Subclasses turn
 * that state into an HRequest and hand it to a callback.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;

public abstract class BaseRequest {
    private final static String TAG ="LocalControl";
    protected String devId;
    protected int type;
    protected final Object data;
    protected final String localKey;
    protected final String localProtocolVersion;
    protected int version;
    protected int sequence;

    public BaseRequest(RequestBuilder builder) {
        this.type = builder.getFrameType();
        this.devId = builder.getDevId();

        this.data = builder.getData();
        this.localKey = builder.getLocalKey();
        this.localProtocolVersion = builder.getLocalProtocolVersion();
        this.version = builder.getVersion();
        this.sequence = builder.getSequence();
    }

    protected HRequest toHRequest() {
        HRequest hTuyaRequest = new HRequest();
        hTuyaRequest.setDevId(devId);
        hTuyaRequest.setType(type);
        // Only devId, type and data go into the HRequest here. The payload is serialized to JSON
        // with null map values kept, then encoded with the platform default charset.
        hTuyaRequest.setData(JSONObject.toJSONString(data, SerializerFeature.WriteMapNullValue).getBytes());
        return hTuyaRequest;
    }

    public abstract void execute(final ResultCallback<HRequest> callback);
}
