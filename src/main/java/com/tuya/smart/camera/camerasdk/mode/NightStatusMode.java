/*
 * AUTO, CLOSE and OPEN map to "0", "1" and "2"; unlike DoorBellRingMode, CLOSE is "1" here.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's NightStatusMode data point.
 */
public enum NightStatusMode {
    AUTO("0"),
    CLOSE("1"),
    OPEN("2");

    private final String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
