/*
 * Takes the device id, frame type and data from the builder once at construction. request wraps
 * them in an HRequest and delivers it synchronously.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;

/**
 * 原样发送的字节请求，在调用线程上交给回调
 */
public class BinaryRequestImpl implements BinaryRequest {
    private final String devId;
    private final int type;
    private final byte[] data;

    BinaryRequestImpl(BinaryRequestBuilder builder) {
        devId = builder.getDevId();
        type = builder.getFrameType();
        data = builder.getData();
    }

    @Override
    public void request(ResultCallback<HRequest> hRequestResultCallback) {
        // With no callback nothing is built and the call returns quietly.
        if (hRequestResultCallback == null) {
            return;
        }
        HRequest request = new HRequest();
        request.setDevId(devId);
        request.setType(type);
        request.setData(data);
        // Only onSuccess is ever called; there is no failure path.
        hRequestResultCallback.onSuccess(request);
    }
}
