/*
 * Callback for one member: onSuccess gets the MemberBean, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

/**
 * 成员结果回调
 */
public interface ITuyaMemberResultCallback {

    void onSuccess(MemberBean memberBean);

    void onError(String errorCode, String errorMsg);
}
