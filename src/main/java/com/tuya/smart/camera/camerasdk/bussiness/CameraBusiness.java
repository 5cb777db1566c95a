/*
 * Cloud requests for the camera, sent asynchronously through Business.
 */
package com.tuya.smart.camera.camerasdk.bussiness;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.camerasdk.bean.CameraInfoBean;

/**
 * The camera's cloud calls.
 */
public class CameraBusiness extends Business {

    /**
     * The camera's peer-to-peer settings.
     */
    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {
        // Uses version 2.0 of the config API with devId as post data; the answer is parsed into
        // CameraInfoBean for the listener.
        ApiParams apiParams = new ApiParams("tuya.m.ipc.config.get", "2.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }
}
