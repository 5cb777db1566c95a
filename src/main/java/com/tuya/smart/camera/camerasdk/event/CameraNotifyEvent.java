/*
 * Pages implement this to receive CameraNotifyModel from the event bus; the event bus naming means
 * it is delivered on the main thread.
 */
package com.tuya.smart.camera.camerasdk.event;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/**
 * Receiver of the camera SDK's notifications on the event bus.
 */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel event);
}
