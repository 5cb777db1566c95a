/*
 * Runs one cloud request per device for its authorization data. It keeps that device so the
 * request can be repeated and its mac returned. Results are posted through BaseModel, and no
 * Bluetooth step happens here.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * 已用出厂名登录上的设备，接着为它向云端要入网授权（uuid + authKey）：成功报 66（带 AuthKeyUUIDBean），
 * 失败报 64；getConnection 是这台设备的连接（mac）
 */
public class MeshLoginManager extends BaseModel {
    private static final String TAG = "MeshLoginManager";

    public static final int authKeyFailure = 64;
    public static final int authKeySuccess = 66;

    private AuthKeyBusiness authKeyBusiness;
    private SearchDeviceBean device;

    public MeshLoginManager(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void login(SearchDeviceBean device) {
        // Any request still pending is released first, so only the newest device's result is
        // expected.
        stop();
        this.device = device;
        authKeyBusiness = new AuthKeyBusiness();
        authKeyBusiness.getAuthKey(new com.tuya.smart.android.network.Business.ResultListener<AuthKeyBusiness.AuthKeyUUIDBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AuthKeyBusiness.AuthKeyUUIDBean bean, String apiName) {
                L.d(TAG, "auth key failed: " + bizResponse.getErrorMsg());
                // Passes the server's error code and message along with code 64.
                resultError(authKeyFailure, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AuthKeyBusiness.AuthKeyUUIDBean bean, String apiName) {
                resultSuccess(authKeySuccess, bean);
            }
        });
    }

    /**
     * 再为同一台设备要一次
     */
    public void restart() {
        // Does nothing before the first login or after onDestroy.
        if (device != null) {
            login(device);
        }
    }

    public void stop() {
        if (authKeyBusiness != null) {
            authKeyBusiness.onDestroy();
            authKeyBusiness = null;
        }
    }

    public String getConnection() {
        return device != null ? device.getMacAdress() : null;
    }

    @Override
    public void onDestroy() {
        stop();
        // Forgetting the device makes restart a no-op and makes getConnection return null.
        device = null;
    }
}
