/*
 * CLOSE is "0" and the three levels follow as "1" to "3", each sent as a string data point value.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's PIRMode data point.
 */
public enum PIRMode {
    CLOSE("0"),
    LOW("1"),
    MIDDLE("2"),
    HIGH("3");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
