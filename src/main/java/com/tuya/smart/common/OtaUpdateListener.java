/*
 * Callback that receives an OtaUpdateEventBean through onEvent.
 */
package com.tuya.smart.common;

import com.tuya.sdk.device.bean.OtaUpdateEventBean;

/**
 *    设备OTA升级通知
 */
public interface OtaUpdateListener {

    void onEvent(OtaUpdateEventBean event);

}
