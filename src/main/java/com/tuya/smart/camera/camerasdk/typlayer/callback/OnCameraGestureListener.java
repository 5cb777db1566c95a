/*
 * Told when a touch on the video view is lifted.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

/**
 * Touches on the video view.
 */
public interface OnCameraGestureListener {
    void onActionUp();
}
