/*
 * Playback calendar button on the control panel. Each getControlBean call restamps the cached bean
 * as SELECT or UN_SELECT from a camera query, unless UN_ENABLE was set through setStatus, which
 * then sticks. A press sends empty message 91291 to the caller's handler.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

/**
 * 功能操作类：管理录像回看操作的类。
 */
public class PlaybackDateFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    /**
     * 构造方法。
     */
    public PlaybackDateFunc(ISyteNoCamera tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * 构建对应的功能bean对象，即ControlFuncBean对象
     */
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // Only UN_ENABLE survives this call; a stored SELECT or UN_SELECT is replaced by the
        // camera's current answer.
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            status = mTuyaCamera.isTalking() ? ControlFuncBean.STATUS.SELECT : ControlFuncBean.STATUS.UN_SELECT;
        }
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String tag, Handler handler) {
        handler.sendEmptyMessage(91291);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_calender_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_calendar;
    }
}
