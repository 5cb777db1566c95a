/*
 * Holds the selected ChimeMode and run time while a page edits them, with the run time's bounds
 * and whether the camera supports a run time at all.
 */
package com.tuya.smart.camera.model;

import com.tuya.smart.camera.camerasdk.mode.ChimeMode;

/**
 * The doorbell chime being edited: its type and run time, written to the camera at the end.
 */
public interface ICameraChimeModel {
    void init();

    void setFinal();

    int getMaxRunTime();

    int getMinRunTime();

    boolean isSupportRunTime();

    ChimeMode getSelectedModel();

    void setSelectedModel(ChimeMode model);

    int getRunTime();

    void setRunTime(int time);
}
