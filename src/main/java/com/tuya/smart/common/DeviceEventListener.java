/*
 * Callback that receives a DeviceEvent, which has no fields.
 */
package com.tuya.smart.common;

/**
 *    deviceEvent listener
 */
public interface DeviceEventListener {

    void onEventMainThread(DeviceEvent event);

}
