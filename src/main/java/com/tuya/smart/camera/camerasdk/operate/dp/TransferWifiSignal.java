/*
 * Names the key the Wi-Fi signal value is kept under. DpCamOperatorManager notifies this key as
 * WIFI_SIGNAL.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

/**
 * The Wi-Fi signal of the camera: not a data point, it is asked of the device and kept under this id.
 */
public class TransferWifiSignal {
    public static final String ID = "wifi_signal";
}
