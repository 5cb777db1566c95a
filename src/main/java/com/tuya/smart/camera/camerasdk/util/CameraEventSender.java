/*
 * Builds a CameraNotifyModel for a device and posts it on TuyaSdk's event bus. Success events
 * carry the result object with null error fields; failure events carry a null object with the code
 * and message.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts camera notifications on the SDK's event bus (status 1 success, 2 failure).
 */
public class CameraEventSender {

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction) {
        // Same as the four-argument form with a null result object.
        sendSuccessEvent(devId, action, subAction, null);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj) {
        TuyaSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, 1, obj, null, null));
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String code, String msg) {
        TuyaSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, 2, null, code, msg));
    }
}
