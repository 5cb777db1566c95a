/*
 * One callback carries every player report. BaseTuyaCamera uses obj only on success, and errorCode
 * and errorMsg only on failure.
 */
package com.tuya.smart.camera.camerasdk.tutk;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/**
 * What a peer-to-peer player reports back: an action of the link with its outcome (success or
 * failure with a code and message) and its result object.
 */
public interface OnDelegateCameraListener {
    void onCameraNotify(CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, boolean success, Object obj, String errorCode, String errorMsg);
}
