/*
 * Holds the allowed range of a numeric data point: lower and upper bounds, the step between
 * values, a scale and a unit string. All five are plain fields set and read through accessors, and
 * nothing checks them against each other, so min may exceed max.
 */
package com.tuya.smart.android.device.bean;

/**
 * 数值型数据点的取值范围
 */
public class ValueSchemaBean {
    private int max;
    private int min;
    private int step;
    private int scale;
    private String unit;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
