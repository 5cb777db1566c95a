/*
 * Two units only: Celsius has ordinal 0 and Fahrenheit has ordinal 1.
 */
package com.tuya.smart.sdk.enums;

/**
 * 温度单位
 */
public enum TempUnitEnum {
    Celsius,
    Fahrenheit;
}
