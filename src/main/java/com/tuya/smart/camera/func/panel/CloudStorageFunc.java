/*
 * Adds nothing to BasePanelFunc: it passes the camera to the parent's constructor and leaves the
 * behaviour to subclasses.
 */
package com.tuya.smart.camera.func.panel;

import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.typlayer.func.panel.BasePanelFunc;

/**
 * The cloud storage function of the playback board (stays usable while no playback runs).
 */
public abstract class CloudStorageFunc extends BasePanelFunc {
    public CloudStorageFunc(ISyteNoCamera camera) {
        super(camera);
    }
}
