package com.tuya.smart.android.device.enums;

/**
 * 数据点统计的方式
 */
public enum DataPointTypeEnum {
}
