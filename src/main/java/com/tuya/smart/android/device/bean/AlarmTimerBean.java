package com.tuya.smart.android.device.bean;

/**
 * 设备的一个定时
 */
public class AlarmTimerBean {
}
