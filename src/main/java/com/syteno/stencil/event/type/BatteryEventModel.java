package com.syteno.stencil.event.type;

/**
 * 手机电量变化事件
 */
public class BatteryEventModel {
}
