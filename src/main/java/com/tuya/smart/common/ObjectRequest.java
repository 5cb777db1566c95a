/*
 * Callback-style contract for producing an HRequest; RequestBuilder.build returns one.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;

public interface ObjectRequest {
    void request(ResultCallback<HRequest> hRequestResultCallback);
}
