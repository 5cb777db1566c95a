/*
 * Two choices, LOW and HIGH, sent to the device as the strings "15" and "25".
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's FPSMode data point.
 */
public enum FPSMode {
    LOW("15"),
    HIGH("25");

    private final String dpValue;

    FPSMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
