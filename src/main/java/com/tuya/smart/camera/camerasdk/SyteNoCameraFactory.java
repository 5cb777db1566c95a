/*
 * Keeps one camera for one device id at a time. Asking for a different device destroys the old
 * camera and builds a new one, while asking for the same device returns the kept instance.
 * onDestroySyteNoCamera drops it, and both methods lock on the class.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Keeps the camera the open panel works with: the panel's models ask for it by device and share
 * one instance until the panel closes.
 */
public class SyteNoCameraFactory {
    private static ISyteNoCamera sCamera;
    private static String sDevId;

    public static synchronized ISyteNoCamera generateSyteNoCamera(CameraSdkProvider provider, DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        // The provider is not checked when the id matches, so a camera built with another provider
        // is reused.
        if (sCamera == null || !deviceBean.getDevId().equals(sDevId)) {
            if (sCamera != null) {
                sCamera.onDestroy();
            }
            sCamera = new BaseTuyaCamera(provider, deviceBean);
            sDevId = deviceBean.getDevId();
        }
        return sCamera;
    }

    public static synchronized void onDestroySyteNoCamera() {
        if (sCamera != null) {
            sCamera.onDestroy();
            sCamera = null;
            sDevId = null;
        }
    }
}
