/*
 * Immutable once built with the two-argument constructor. The no-argument one leaves level at -1
 * and charging false.
 */
package com.syteno.stencil.event.type;

/**
 * 手机电量变化事件：电量百分比、是否在充电；未收到广播前 level 为 -1
 */
public class BatteryEventModel {

    private int level = -1;
    private boolean charging;

    public BatteryEventModel() {
    }

    public BatteryEventModel(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }
}
