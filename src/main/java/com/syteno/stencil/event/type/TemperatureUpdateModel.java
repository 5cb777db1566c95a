package com.syteno.stencil.event.type;

/**
 * 温度单位变化后发出
 */
public class TemperatureUpdateModel {
}
