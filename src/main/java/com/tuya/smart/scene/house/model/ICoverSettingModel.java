/*
 * Starts loading the cover list; being void, the call itself hands nothing back.
 */
package com.tuya.smart.scene.house.model;

/**
 * The cover images the cloud offers for scenes.
 */
public interface ICoverSettingModel {
    void loadCoverList();
}
