/*
 * Callback that receives a RomUpdateProgressEventBean through onEventMainThread.
 */
package com.tuya.smart.common;

import com.tuya.sdk.device.bean.RomUpdateProgressEventBean;

/**
 *    升级进度信息 回调接口
 */
public interface RomUpdateProgressListener {

    void onEventMainThread(RomUpdateProgressEventBean event);

}
