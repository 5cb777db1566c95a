/*
 * Two levels, LOW as "0" and HIGH as "1", given to the device as strings.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's SoundSensitivityMode data point.
 */
public enum SoundSensitivityMode {
    LOW("0"),
    HIGH("1");

    private final String dpValue;

    SoundSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
