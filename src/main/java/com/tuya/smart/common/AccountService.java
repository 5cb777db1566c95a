/*
 * Wraps the cloud account API. Each method fills an ApiParams with an API name, version 1.0 and a
 * session flag, adds its fields as post data, and hands it to the Business base class for an
 * asynchronous call. Calls that report only success go through asyncRequestBoolean to a Boolean
 * listener, logins and registration parse a User, and logout parses a ResultBean. Sign-in,
 * registration, code, verify and reset calls go out without a session; profile updates, the
 * account check, logout and cancel require one.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ResultBean;
import com.tuya.smart.android.user.bean.User;

/**
 * 账号相关的云端接口
 */
public class AccountService extends Business {

    /**
     * Each method below uses one of these API names, always at version 1.0.
     */
    private static final String API_CODE_SEND = "tuya.m.user.code.send";
    private static final String API_CODE_LOGIN = "tuya.m.user.code.login";
    private static final String API_PASSWORD_LOGIN = "tuya.m.user.passwd.login";
    private static final String API_ACCOUNT_KEY_LOGIN = "tuya.m.user.account.key.login";
    private static final String API_THIRD_LOGIN = "tuya.m.user.third.login";
    private static final String API_AUTH_CODE_LOGIN = "tuya.m.user.auth.code.login";
    private static final String API_TOKEN_LOGIN = "tuya.m.user.token.login";
    private static final String API_REGISTER = "tuya.m.user.register";
    private static final String API_PASSWORD_RESET = "tuya.m.user.passwd.reset";
    private static final String API_ACCOUNT_CHECK = "tuya.m.user.account.check";
    private static final String API_CODE_VERIFY = "tuya.m.user.code.verify";
    private static final String API_NICKNAME = "tuya.m.user.nick.name.update";
    private static final String API_TEMP_UNIT = "tuya.m.user.temp.unit.update";
    private static final String API_TIMEZONE = "tuya.m.user.timezone.update";
    private static final String API_LOGOUT = "tuya.m.user.logout";
    private static final String API_CANCEL = "tuya.m.user.cancel";

    /** 验证码的用途 */
    private static final int CODE_TYPE_LOGIN = 1;
    /**
     * Posted as the type field of a code request: getValidateCode sends 1, while sendVerifyCode
     * and sendEmailCode send 2.
     */
    private static final int CODE_TYPE_REGISTER = 2;

    /**
     * The session flag tells ApiParams whether the call needs the logged-in user's session.
     */
    private static ApiParams params(String api, boolean session) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(session);
        return params;
    }

    /**
     * Every code request shares this one API and differs only in type.
     */
    private void sendCode(String countryCode, String account, int type, ResultListener<Boolean> listener) {
        ApiParams params = params(API_CODE_SEND, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("type", type);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 登录用的短信验证码
     */
    public void getValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        // Posts the phone number under the account field with type 1.
        sendCode(countryCode, phone, CODE_TYPE_LOGIN, listener);
    }

    /**
     * 注册、找回密码用的验证码（手机或邮箱）
     */
    public void sendVerifyCode(String countryCode, String account, ResultListener<Boolean> listener) {
        // The account can be a phone number or an email; the request matches sendEmailCode
        // exactly.
        sendCode(countryCode, account, CODE_TYPE_REGISTER, listener);
    }

    public void sendEmailCode(String countryCode, String email, ResultListener<Boolean> listener) {
        // Sends the same request as sendVerifyCode, with the email as the account.
        sendCode(countryCode, email, CODE_TYPE_REGISTER, listener);
    }

    public void loginWithPhoneCode(String countryCode, String phone, String code, ResultListener<User> listener) {
        ApiParams params = params(API_CODE_LOGIN, false);
        params.putPostData("countryCode", countryCode);
        // The phone goes out under account, the same field sendCode uses for it.
        params.putPostData("account", phone);
        params.putPostData("code", code);
        // The response is parsed as a User and passed to the listener.
        asyncRequest(params, User.class, listener);
    }

    public void loginWithPassword(String countryCode, String account, String passwd, ResultListener<User> listener) {
        ApiParams params = params(API_PASSWORD_LOGIN, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("passwd", passwd);
        asyncRequest(params, User.class, listener);
    }

    /**
     * Signs in with an access key and secret pair instead of an account and password.
     */
    public void loginWithAccountKey(String countryCode, String accessKey, String accessSecret, ResultListener<User> listener) {
        ApiParams params = params(API_ACCOUNT_KEY_LOGIN, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("accessKey", accessKey);
        params.putPostData("accessSecret", accessSecret);
        asyncRequest(params, User.class, listener);
    }

    /**
     * type and data are posted exactly as the caller gives them.
     */
    public void loginWithThirdParty(String countryCode, String type, String data, ResultListener<User> listener) {
        ApiParams params = params(API_THIRD_LOGIN, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("type", type);
        params.putPostData("data", data);
        asyncRequest(params, User.class, listener);
    }

    public void loginWithAuthCode(String countryCode, String code, ResultListener<User> listener) {
        ApiParams params = params(API_AUTH_CODE_LOGIN, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }

    /**
     * Signs in with a token string instead of account credentials.
     */
    public void loginWithToken(String countryCode, String token, ResultListener<User> listener) {
        ApiParams params = params(API_TOKEN_LOGIN, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("token", token);
        asyncRequest(params, User.class, listener);
    }

    /**
     * Takes a type 2 code, as sent by sendVerifyCode, along with the new account's password; the
     * listener receives the new User.
     */
    public void register(String countryCode, String account, String passwd, String code, ResultListener<User> listener) {
        ApiParams params = params(API_REGISTER, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("passwd", passwd);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }

    /**
     * The new password goes out under passwd, the field the password login also uses, together
     * with the type 2 code.
     */
    public void resetPassword(String countryCode, String account, String code, String newPasswd, ResultListener<Boolean> listener) {
        ApiParams params = params(API_PASSWORD_RESET, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("code", code);
        params.putPostData("passwd", newPasswd);
        asyncRequestBoolean(params, listener);
    }

    public void checkAccount(String countryCode, String accessKey, String accessSecret, ResultListener<Boolean> listener) {
        // Unlike loginWithAccountKey, this call is sent as requiring a session.
        ApiParams params = params(API_ACCOUNT_CHECK, true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("accessKey", accessKey);
        params.putPostData("accessSecret", accessSecret);
        asyncRequestBoolean(params, listener);
    }

    public void verifyPhone(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        // Checks a code against a phone without signing in and reports the result as a Boolean.
        ApiParams params = params(API_CODE_VERIFY, false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", phone);
        params.putPostData("code", code);
        asyncRequestBoolean(params, listener);
    }

    /**
     * These profile updates need a session and report only success or failure as a Boolean.
     */
    public void updateNickName(String nickName, ResultListener<Boolean> listener) {
        ApiParams params = params(API_NICKNAME, true);
        params.putPostData("nickName", nickName);
        asyncRequestBoolean(params, listener);
    }

    public void updateTemperatureUnit(int tempUnit, ResultListener<Boolean> listener) {
        ApiParams params = params(API_TEMP_UNIT, true);
        // tempUnit is posted as an int, not a string.
        params.putPostData("tempUnit", tempUnit);
        asyncRequestBoolean(params, listener);
    }

    /**
     * timezoneId is posted as given, with no check here.
     */
    public void updateTimezone(String timezoneId, ResultListener<Boolean> listener) {
        ApiParams params = params(API_TIMEZONE, true);
        params.putPostData("timezoneId", timezoneId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Logout parses its response as a ResultBean rather than a Boolean.
     */
    public void logout(ResultListener<ResultBean> listener) {
        asyncRequest(params(API_LOGOUT, true), ResultBean.class, listener);
    }

    /**
     * Sends only the cancel request; any local sign-out is left to the caller.
     */
    public void cancelAccount(ResultListener<Boolean> listener) {
        asyncRequestBoolean(params(API_CANCEL, true), listener);
    }
}
