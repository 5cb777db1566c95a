/*
 * Result of a login: onSuccess with the logged-in User, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/**
 * 登录回调，成功时给出登录的用户
 */
public interface ILoginCallback {

    void onSuccess(User user);

    void onError(String errorCode, String errorMsg);
}
