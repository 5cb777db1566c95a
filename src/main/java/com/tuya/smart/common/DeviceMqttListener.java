/*
 * Receives one push that has already been converted to its model object.
 */
package com.tuya.smart.common;

/**
 * 收到一条推送（已转成对应的 model）
 */
public interface DeviceMqttListener {

    void onResult(Object bean);
}
