/*
 * Switches the board between live and playback modes, opens motion monitoring for a device, locks
 * tabs and refreshes each mode's UI.
 */
package com.tuya.smart.camera.typlayer.view;

/**
 * The camera's control board as its presenter drives it.
 */
public interface ITYControlBoardView {
    void shift2MoniterMode();

    void shift2PlayBackMode();

    void gotoMonitionMonitorActivity(String devId);

    void lockedPageTab(boolean status);

    void updatePlayBackUIstatus();

    void updatePreviewUIstatus();
}
