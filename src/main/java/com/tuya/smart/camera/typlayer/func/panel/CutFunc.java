/*
 * Screenshot button on the control panel. The constructor picks and creates a picture folder, and
 * a press recreates the folder if needed and sends message 91295 carrying its path to the caller's
 * handler. The status shown is only what setStatus last stored, starting at UN_SELECT.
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
 * 功能操作类：管理截图操作的类。
 */
public class CutFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    /**
     * 保存图片 路径
     */
    private String mPicturePath;

    /**
     * 构造方法，并初始化图片路径。
     */
    public CutFunc(ISyteNoCamera tuyaCamera) {
        super(tuyaCamera);
        //获取sdcard的目录 android 4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This path has no trailing slash, unlike RecordFunc's "/Camera/", and mkdir creates
            // only this last folder level.
            mPicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera";
            File dir = new File(mPicturePath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            mPicturePath = StorageUtil.getSystemAblumPath();
        }
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // Nothing is derived from the camera here; the stored status is applied as is.
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String tag, Handler handler) {
        File dir = new File(mPicturePath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders, so a folder removed after construction
            // is rebuilt before the path is handed out.
            dir.mkdirs();
        }
        Message message = new Message();
        message.what = 91295;
        message.obj = mPicturePath;
        handler.sendMessage(message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_photo_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_screenshot;
    }
}
