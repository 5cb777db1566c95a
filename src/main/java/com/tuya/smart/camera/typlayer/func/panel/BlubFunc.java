/*
 * Bulb switch on the control panel. Each getControlBean call re-reads isBulbOpen from the camera
 * to mark the cached bean SELECT or UN_SELECT, and a press sends empty message 91298 to the
 * caller's handler.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

/**
 * 功能操作类：管理灯光开关操作。
 */
public class BlubFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    /**
     * 构造方法。
     */
    public BlubFunc(ISyteNoCamera tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * 通过对象状态以及灯是否打开的状态构建功能bean对象
     */
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // UN_ENABLE set through setStatus sticks, because the camera is then no longer consulted.
        // Any other stored value is overwritten on the next call; for example, SELECT becomes
        // UN_SELECT while the bulb is off.
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            status = mTuyaCamera.isBulbOpen() ? ControlFuncBean.STATUS.SELECT : ControlFuncBean.STATUS.UN_SELECT;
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
        handler.sendEmptyMessage(91298);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_bulb_switch_btn;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_light;
    }
}
