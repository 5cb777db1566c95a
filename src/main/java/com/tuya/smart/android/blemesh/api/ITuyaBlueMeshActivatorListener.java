/*
 * Receives activation results keyed by device mac address.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * mesh 配网的结果：每个设备成功或失败各报一次，全部做完后 onFinish
 */
public interface ITuyaBlueMeshActivatorListener {

    void onSuccess(String mac, DeviceBean deviceBean);

    /**
     * errorCode comes as a string, not a number.
     */
    void onError(String mac, String errorCode, String errorMsg);

    void onFinish();
}
