/*
 * Callback that receives an OtaProgressEventBean through onEvent.
 */
package com.tuya.smart.common;

import com.tuya.sdk.device.bean.OtaProgressEventBean;

/**
 *    设备升级事件
 */
public interface OtaProgressListener {

    void onEvent(OtaProgressEventBean event);

}
