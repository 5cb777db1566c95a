/*
 * Bridges SimpleRequest to ObjectRequest: request only forwards the callback to the inherited
 * execute, which does all of the work.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;

/**
 * RequestBuilder 建的请求：数据转 JSON 后按 localKey 加密，在调用线程上交给回调
 */
public class ObjectRequestImpl extends SimpleRequest implements ObjectRequest {

    ObjectRequestImpl(RequestBuilder builder) {
        super(builder);
    }

    @Override
    public void request(ResultCallback<HRequest> hRequestResultCallback) {
        execute(hRequestResultCallback);
    }
}
