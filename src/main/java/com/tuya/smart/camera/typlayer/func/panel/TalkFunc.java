/*
 * Talk button on the control panel. Each getControlBean call marks the cached bean SELECT while
 * the camera reports isTalking and UN_SELECT otherwise, unless UN_ENABLE was set through
 * setStatus. A press sends message 91293 to the caller's handler.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

/**
 * 功能操作类：管理通话功能类。
 */
public class TalkFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    /**
     * 构造方法。
     */
    public TalkFunc(ISyteNoCamera tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * 通过对象状态以及是否正在通话状态构建功能bean对象
     */
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean talkBean = super.getControlBean();
        // Only UN_ENABLE is kept across calls; other stored values follow the camera.
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            status = mTuyaCamera.isTalking() ? ControlFuncBean.STATUS.SELECT : ControlFuncBean.STATUS.UN_SELECT;
        }

        talkBean.setStatus(status);
        return talkBean;
    }

    @Override
    public void onOperate(String tag, Handler handler) {
        Message message = new Message();
        // The tag passed to onOperate rides along as message.obj, unlike the other panel buttons
        // here, which send an empty message or a folder path.
        message.obj = tag;
        message.what = 91293;
        handler.sendMessage(message);
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_mic_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_speak;
    }
}
