/*
 * Callback that receives a RomUpdateBean through onEventMainThread.
 */
package com.tuya.smart.common;

import com.tuya.sdk.device.bean.RomUpdateBean;

/**
 *    设备更新信息
 */
public interface RomUpdateListener {

    void onEventMainThread(RomUpdateBean event);

}
