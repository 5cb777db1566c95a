/*
 * Lists the calls a presenter makes on the chime setting page: show the mode, run time and its
 * plus and minus state, show finish controls, toast a string resource, and close the page.
 */
package com.tuya.smart.camera.view;

import com.tuya.smart.camera.camerasdk.mode.ChimeMode;

/**
 * The chime setting page as its presenter drives it.
 */
public interface ISettingChimeView {
    void setMode(ChimeMode mode);

    void resetCheckBoxAndButton();

    void displayRunTime(boolean isDisplay);

    void displayFinish(boolean isDisplay);

    void setRunTime(int time);

    void addEnable(boolean isAddEnable);

    void minusEnable(boolean isMinusEnable);

    void closePage();

    void showToast(int resId);
}
