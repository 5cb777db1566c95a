/*
 * Callback for one home: onSuccess gets the HomeBean, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 家庭结果回调
 */
public interface ITuyaHomeResultCallback {

    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}
