/*
 * Declares the authentication operations that AccountManager implements: account check, phone-code
 * login, requesting a code and setting the time zone. None returns a value; each reports its
 * outcome asynchronously through the callback passed in, which the implementation allows to be
 * null.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public interface AccountAuthApi {


    /**
     * 安全校验
     */
    void checkAccount(final String tk,
                     final String code,
                     final String accessToken,
                     final ICheckAccountCallback callback);

    /**
     * 验证码登录
     */
    void loginByPhone(final String tk,
                      final String code,
                      final String accessToken,
                      final ILoginCallback callback);



    /**
     * 获取验证码
     */
    void validateCode(final String countryCode,
                      final String phoneNum,
                      final IValidateCallback callback);

    /**
     * 设置时区
     */
    void setTimezone(final String timeZoneId,
                            final IResultCallback callback);
}
