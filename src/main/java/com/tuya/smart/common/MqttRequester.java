/*
 * Starts a request and reports its outcome through the given response callback.
 */
package com.tuya.smart.common;

public interface MqttRequester {
    void request(MqttResponseCallback callback);
}
