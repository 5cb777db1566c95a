/*
 * Callback that receives a DeviceDpEvent through onEventMainThread.
 */
package com.tuya.smart.common;

/**
 *    DP改变通知
 */
public interface DeviceDpEventListener {

    void onEventMainThread(DeviceDpEvent event);

}
