/*
 * Three ring sounds numbered from "1" rather than "0"; getDpValue gives the string put into the
 * data point command.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's DoorBellRingSoundsMode data point.
 */
public enum DoorBellRingSoundsMode {
    SOUND1("1"),
    SOUND2("2"),
    SOUND3("3");

    private final String dpValue;

    DoorBellRingSoundsMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
