/*
 * Numeric condition range that PropertyDeserializer builds for any type other than enum: min, max,
 * step, scale and a unit string. The bounds are primitive ints, so a field missing from the JSON
 * leaves 0 rather than null.
 */
package com.tuya.smart.home.sdk.bean.scene.condition.property;

/**
 * 数值型条件的取值范围
 */
public class ValueProperty implements IProperty {
    private int min;
    private int max;
    private int step;
    private int scale;
    private String unit;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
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
