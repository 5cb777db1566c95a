/*
 * Pan-tilt button built on HandlerFunc. Its own onOperate sends empty message 91296 to the
 * caller's handler. The status on the cached bean is whatever setStatus last stored, UN_SELECT at
 * first, with no camera query.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

/**
 * 功能操作类：管理PTZ操作的类。
 */
public class PtzFunc extends HandlerFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;


    /**
     * 构造方法
     */
    public PtzFunc(ISyteNoCamera tuyaCamera, int msgWhat) {
        super(tuyaCamera, msgWhat);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // The status is applied to the shared bean on every call, so the latest setStatus value
        // wins.
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }


    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String tag, Handler handler) {
        handler.sendEmptyMessage(91296);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_ptz_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_direction;
    }
}
