/*
 * TcpConnection reports decoded frames as HResponse, and gateway online or offline changes,
 * through this.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.HResponse;

public interface GwEventCallback {
    void onResult(HResponse response);
    void onGwOnlineChanged(String gwId,boolean online);
}
