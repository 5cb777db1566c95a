/*
 * Builds its HRequest synchronously and hands it straight to onSuccess; with a null callback
 * nothing is built.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;

public class SimpleRequest extends BaseRequest {

    SimpleRequest(RequestBuilder builder) {
        super(builder);
    }

    @Override
    public void execute(final ResultCallback<HRequest> callback) {
        if (null != callback) {
            HRequest hRequest = LocalRequestFactory.buildRequest(toHRequest(), localKey);
            callback.onSuccess(hRequest);
        }
    }
}
