/*
 * Account entry points: validation codes, phone, email and third-party logins, registration,
 * password reset, and user settings. Every login method shares ILoginCallback and takes a country
 * code first. getValidateCode uses the same countryCode and phone pair that the phone login, phone
 * registration and phone reset methods take together with a code. Temperature unit, time zone and
 * account cancellation answer through IResultCallback, while saveUser returns a boolean directly
 * instead of using a callback.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.enums.TempUnitEnum;

/**
 * 账号：注册、登录、找回密码和当前登录的用户
 */
public interface ITuyaUser {

    /**
     * 当前登录的用户，未登录时为 null
     */
    User getUser();

    boolean saveUser(User user);

    void getValidateCode(String countryCode, String phone, IValidateCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback);

    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginByWechat(String countryCode, String code, ILoginCallback callback);

    void loginByFacebook(String countryCode, String token, ILoginCallback callback);

    void loginByQQ(String countryCode, String userId, String accessToken, ILoginCallback callback);

    void loginByTwitter(String countryCode, String key, String secret, ILoginCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String passwd, String code, IRegisterCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback callback);

    void reRickName(String nickName, IReNickNameCallback callback);

    void setTempUnit(TempUnitEnum unit, IResultCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void cancelAccount(IResultCallback callback);
}
