/*
 * Each board function has an id, a ControlFuncBean for its button and a status set from outside.
 * onOperate receives a tag and the board's Handler.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.bean.ControlFuncBean;

/**
 * A function of the camera's control board.
 */
public interface IPanelFunc {
    String getID();

    ControlFuncBean getControlBean();

    void setStatus(ControlFuncBean.STATUS status);

    /**
     * Runs the function: tells the board's handler what was tapped.
     */
    void onOperate(String tag, Handler handler);
}
