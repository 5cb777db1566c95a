/*
 * Three sensitivity levels sent as the strings "0" to "2", in order from LOW to HIGH, in the data
 * point command.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's MotionMonitorSensitivityMode data point.
 */
public enum MotionMonitorSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
