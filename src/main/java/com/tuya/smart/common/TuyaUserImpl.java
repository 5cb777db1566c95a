/*
 * Implements the user account API on top of AccountManager and adds a login session that is kept
 * in preferences through UserSessionImpl and PreferenceUserStorage. Whenever a user is restored or
 * saved, that user's sid and ecode are pushed into TuyaSmartNetWork so that later requests carry
 * them. Login and register calls go to accountService with listeners that run onUserLogin before
 * the caller's callback. Verification code, phone code login, nickname, temperature and timezone
 * calls are forwarded to the inherited AccountManager methods. cancelAccount clears both the
 * stored and the network session, then tells the DevicePlugin to log out, and only then reports
 * success.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.enums.TempUnitEnum;

/**
 * ITuyaUser 的实现：登录、验证码、昵称、温度单位、时区沿用 AccountManager，登录态存在
 * UserSessionImpl（PreferenceUserStorage）里，并把会话交给网络层
 */
public class TuyaUserImpl extends AccountManager implements ITuyaUser {

    /**
     * Codes passed to setTemperatureUnit: Fahrenheit maps to 2, and every other value, null
     * included, maps to 1.
     */
    private static final int TEMP_UNIT_CELSIUS = 1;
    private static final int TEMP_UNIT_FAHRENHEIT = 2;

    /**
     * Holds the current user for every read and write in this class, and because it is backed by
     * preferences it survives a restart.
     */
    private final UserSession session;

    public TuyaUserImpl(Context ctx) {
        super(ctx, null);
        session = new UserSessionImpl(ctx, new PreferenceUserStorage(ctx));
        // Restores the network session at startup, so requests sent before any new login still
        // carry the stored sid and ecode.
        if (session.isLoggedIn()) {
            applyNetworkSession(session.getUser());
        }
    }

    @Override
    public User getUser() {
        return session.getUser();
    }

    @Override
    public boolean saveUser(User user) {
        // The network session is updated before the user is persisted, so it changes even when
        // session.saveUser returns false; a null user leaves it as it was.
        applyNetworkSession(user);
        return session.saveUser(user);
    }

    /**
     * 清除登录态（登出、注销）
     */
    public boolean removeUser() {
        // The network session is dropped first, so later requests go out without sid and ecode
        // even if clearing the stored user fails.
        TuyaSmartNetWork.setSession(null, null);
        return session.clearUser();
    }

    public boolean isLogin() {
        return session.isLoggedIn();
    }

    /**
     * A null user does nothing, so the network keeps whatever sid and ecode it had before.
     */
    private static void applyNetworkSession(User user) {
        if (user != null) {
            TuyaSmartNetWork.setSession(user.getSid(), user.getEcode());
        }
    }

    @Override
    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        validateCode(countryCode, phone, callback);
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        loginByPhone(countryCode, phone, code, callback);
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        // Phone and email password logins share one loginWithPassword call, and only the account
        // string differs.
        accountService.loginWithPassword(countryCode, phone, passwd, loginListener(callback));
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        accountService.loginWithPassword(countryCode, email, passwd, loginListener(callback));
    }

    @Override
    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        // Each third-party login sends a platform tag plus a JSON string of its credentials;
        // WeChat code "abc", for example, becomes an object holding the single key code with the
        // value "abc".
        loginByThirdParty(countryCode, "wx", thirdPartyData("code", code, null, null), callback);
    }

    @Override
    public void loginByFacebook(String countryCode, String token, ILoginCallback callback) {
        loginByThirdParty(countryCode, "fb", thirdPartyData("token", token, null, null), callback);
    }

    @Override
    public void loginByQQ(String countryCode, String userId, String accessToken, ILoginCallback callback) {
        loginByThirdParty(countryCode, "qq", thirdPartyData("userId", userId, "accessToken", accessToken), callback);
    }

    @Override
    public void loginByTwitter(String countryCode, String key, String secret, ILoginCallback callback) {
        loginByThirdParty(countryCode, "tw", thirdPartyData("key", key, "secret", secret), callback);
    }

    /**
     * Always puts the first pair, and puts the second pair only when k2 is non-null, so the WeChat
     * and Facebook calls produce a one-key object and the QQ and Twitter calls a two-key object.
     */
    private static String thirdPartyData(String k1, String v1, String k2, String v2) {
        JSONObject data = new JSONObject();
        data.put(k1, v1);
        if (k2 != null) {
            data.put(k2, v2);
        }
        return data.toJSONString();
    }

    @Override
    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback callback) {
        // A successful registration is handled like a login: registerListener also runs
        // onUserLogin with the returned user.
        accountService.register(countryCode, phone, passwd, code, registerListener(callback));
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code, IRegisterCallback callback) {
        accountService.register(countryCode, email, passwd, code, registerListener(callback));
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback callback) {
        // Resetting a password does not touch the stored session; only the callback is told the
        // result.
        accountService.resetPassword(countryCode, phone, code, newPasswd, resetListener(callback));
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback callback) {
        accountService.resetPassword(countryCode, email, code, newPasswd, resetListener(callback));
    }

    @Override
    public void reRickName(String nickName, IReNickNameCallback callback) {
        updateNickName(nickName, callback);
    }

    @Override
    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        // Any unit other than Fahrenheit is sent as Celsius.
        setTemperatureUnit(unit == TempUnitEnum.Fahrenheit ? TEMP_UNIT_FAHRENHEIT : TEMP_UNIT_CELSIUS, callback);
    }

    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        setTimezone(timezoneId, callback);
    }

    @Override
    public void cancelAccount(final IResultCallback callback) {
        accountService.cancelAccount(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The session is cleared before the device plugin and the caller hear of it, so
                // both already see a logged-out state; if no DevicePlugin is registered, that step
                // is skipped.
                removeUser();
                DevicePlugin devicePlugin = ServiceLocator.getService(DevicePlugin.class);
                if (devicePlugin != null) {
                    devicePlugin.onLogout();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * On success, onUserLogin receives the returned user before the caller does; on failure, the
     * response's error code and message are passed on. A null callback is allowed on both paths.
     */
    private Business.ResultListener<User> loginListener(final ILoginCallback callback) {
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        };
    }

    private Business.ResultListener<User> registerListener(final IRegisterCallback callback) {
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        };
    }

    /**
     * The Boolean result is ignored; success only means the request succeeded.
     */
    private Business.ResultListener<Boolean> resetListener(final IResetPasswordCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }
}
