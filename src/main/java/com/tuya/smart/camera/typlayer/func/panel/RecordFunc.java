/*
 * Video record button on the control panel. The constructor picks a video folder, and a press
 * sends message 91294 carrying that path to the caller's handler. Each getControlBean call marks
 * the cached bean SELECT while the camera reports isRecording and UN_SELECT otherwise, unless
 * UN_ENABLE was set through setStatus.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;

/**
 * 功能操作类：管理视频录制操作的类。
 */
public class RecordFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    /**
     * 视频路径
     */
    private String mVideoPath;

    /**
     * 构造方法，并初始化视频路径。
     */
    public RecordFunc(ISyteNoCamera tuyaCamera) {
        super(tuyaCamera);
        //获取sdcard的目录 android 4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Unlike CutFunc, this path ends with a slash; mkdir creates only the last folder
            // level.
            mVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
            File dir = new File(mVideoPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            mVideoPath = StorageUtil.getSystemVedioPath();
        }
    }

    /**
     * 构建对应的功能bean对象，即ControlFuncBean对象
     */
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // UN_ENABLE sticks; any other stored value is replaced, for example SELECT becomes
        // UN_SELECT once recording stops.
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            status = mTuyaCamera.isRecording() ? ControlFuncBean.STATUS.SELECT : ControlFuncBean.STATUS.UN_SELECT;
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
        // Unlike CutFunc, the folder is not checked or recreated before the path is sent.
        Message msg = new Message();
        msg.what = 91294;
        msg.obj = mVideoPath;
        handler.sendMessage(msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_record_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_record;
    }
}
