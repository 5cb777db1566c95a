/*
 * Result of a registration: onSuccess with the new User, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/**
 * 注册回调，成功时给出已登录的新用户
 */
public interface IRegisterCallback {

    void onSuccess(User user);

    void onError(String errorCode, String errorMsg);
}
