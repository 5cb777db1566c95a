/*
 * Event and continuous recording, sent as "1" and "2"; no constant uses "0".
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's RecordMode data point.
 */
public enum RecordMode {
    EVENT_RECORD("1"),
    CONTINUOUS_RECORD("2");

    private final String dpValue;

    RecordMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
