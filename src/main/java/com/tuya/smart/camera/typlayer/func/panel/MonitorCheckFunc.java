/*
 * Motion-alarm button on the control panel. The status stamped on the cached bean is exactly what
 * setStatus last stored, UN_SELECT at first, with no camera query. A press sends empty message
 * 91297 to the caller's handler, whatever tag is passed.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

/**
 * 功能操作类：管理移动侦测布防撤防操作。
 */
public class MonitorCheckFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    /**
     * 构造方法。
     */
    public MonitorCheckFunc(ISyteNoCamera tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * 通过对象状态构建功能bean对象
     */
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String tag, Handler handler) {
        handler.sendEmptyMessage(91297);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_motion_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_alarm;
    }
}
