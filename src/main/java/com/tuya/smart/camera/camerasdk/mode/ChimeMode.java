/*
 * Maps each chime choice to the string written to the device's data point; NONE carries "-1",
 * apart from the others.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's ChimeMode data point.
 */
public enum ChimeMode {
    MECHIANEL("0"),
    DIGITAL("1"),
    WITHOUT("2"),
    NONE("-1");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
