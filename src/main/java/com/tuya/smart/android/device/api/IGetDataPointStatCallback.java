package com.tuya.smart.android.device.api;

/**
 * 数据点统计的回调
 */
public interface IGetDataPointStatCallback {
}
