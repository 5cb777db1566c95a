/*
 * Receives frames returned by gateways and each gateway's change between online and offline.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * 网关回来的帧和网关上下线
 */
public interface DevEventListener {
    void onResponse(HResponse response);

    void onGwStatusChanged(HgwBean gwDevBean, boolean online);
}
