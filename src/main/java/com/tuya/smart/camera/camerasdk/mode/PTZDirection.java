/*
 * Four directions sent as the even strings "0", "2", "4" and "6", in clockwise order from UP; no
 * constant uses an odd value.
 */
package com.tuya.smart.camera.camerasdk.mode;

/**
 * The values of the camera's PTZDirection data point.
 */
public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
