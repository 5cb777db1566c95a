/*
 * Which peer-to-peer SDK a camera uses; the settings and motion pages pass TUYA to the factory.
 */
package com.tuya.smart.camera.camerasdk;

/**
 * The peer-to-peer SDK a camera is reached through (the device's "p2pType" skill).
 */
public enum CameraSdkProvider {
    TUYA, TUTK, TOCO
}
