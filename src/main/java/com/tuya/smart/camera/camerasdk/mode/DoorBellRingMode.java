/*
 * Off and on for the doorbell ring data point, sent as the strings "0" and "1" rather than as
 * booleans.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's DoorBellRingMode data point.
 */
public enum DoorBellRingMode {
    CLOSE("0"),
    OPEN("1");

    private final String dpValue;

    DoorBellRingMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
