/*
 * Turns each user-facing account action into one AccountService request and adapts the
 * Business.ResultListener answer to the caller's callback. All login paths share one shape: on
 * success they first call onUserLogin, which saves the user and starts device services, and then
 * hand the User to the callback. Profile updates write the new value into the stored user only
 * after the server accepts it. Every callback may be null, in which case the result is dropped,
 * and onDestroy cancels whatever requests are still pending.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 登录，密码修改，寻回
 */
public class AccountManager extends AbstractAccountModel implements AccountAuthApi {

    public AccountManager(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // The service is created here, so every method below and the inherited logout can rely on
        // accountService being set once construction finishes.
        accountService = new AccountService();
    }

    @Override
    public void validateCode(String countryCode, String phoneNum, final IValidateCallback callback) {

        // Requests a code; a transport failure and a false result both end in onError with the
        // response's error code and message.
        accountService.getValidateCode(countryCode, phoneNum, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null)
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    // Only true counts as success; for example bizResult=false gives
                    // onError(errorCode, errorMsg) taken from the same response, even though the
                    // request itself completed.
                    if (bizResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }


        });
    }

    @Override
    public void loginByPhone(String countryCode, String phoneNum, String accessToken, final ILoginCallback callback) {

        // On success the returned User goes through onUserLogin before the caller hears of it, so
        // by the time callback.onSuccess runs the user is already saved and device services have
        // been asked to start.
        accountService.loginWithPhoneCode(countryCode, phoneNum, accessToken, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback != null)
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });

    }

    public void updateNickName(final String nn, final IReNickNameCallback callback) {


        // The new nick name is applied locally only after the server accepts it; on failure the
        // stored user is left unchanged.
        accountService.updateNickName(nn, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Reads the current user, changes its nick name and saves it again, so later reads
                // see the new name without another request.
                User user = UserManager.getInstance().getUser();
                user.setNickName(nn);
                UserManager.getInstance().saveUser(user);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

    }





    @Override
    public void checkAccount(String countryCode, String accessKey, String accessSecret, final ICheckAccountCallback callback) {

        // Same true/false mapping as validateCode: only a true result counts as a passed check,
        // and false is reported through onError.
        accountService.checkAccount(countryCode, accessKey, accessSecret, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    if (bizResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        if (accountService != null) {
            // Cancels every request still pending on this model's service when the model is torn
            // down.
            accountService.cancelAll();
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(
            String countryCode,
            String email,
            final IResultCallback callback) {

        accountService.sendVerifyCode(countryCode, email, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The Boolean result is not inspected: any onSuccess from the service is passed on
                // as a sent code.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }




    public void verifyPhone(
            String countryCode,
            String phone,
            String code,
            final IResultCallback callback) {

        accountService.verifyPhone(countryCode, phone, code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    // Only an explicit false is an error; true and also a null result count as
                    // success, unlike validateCode, which branches on the unboxed value.
                    if (Boolean.FALSE.equals(bizResult)) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        });


    }



    public void loginByAccountKey(String countryCode,
                                  String accessKey,
                                  String accessSecret,
                                  final ILoginCallback callback) {
        // Login by access key and secret; success takes the same onUserLogin path as the other
        // logins before the callback runs.
        accountService.loginWithAccountKey(countryCode, accessKey, accessSecret, new Business.ResultListener<User>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback!=null)
                    callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback!=null)
                callback.onSuccess(bizResult);
            }
        });

    }

    public void loginByThirdParty(String countryCode,
                                  String type,
                                  String data,
                                  final ILoginCallback callback) {

        // type and data are passed through untouched; whatever kind of third-party login it is, a
        // returned User is stored via onUserLogin before callback.onSuccess.
        accountService.loginWithThirdParty(countryCode, type, data, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback!=null)
                    callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback!=null)
                callback.onSuccess(bizResult);
            }
        });

    }



    public void loginByAuthCode(String countryCode,String code,final ILoginCallback callback) {

        // Same login shape, keyed by an auth code; a failure touches no local user data.
        accountService.loginWithAuthCode(countryCode, code, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback!=null)
                    callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback!=null)
                    callback.onSuccess(bizResult);
            }
        });
    }

    public void loginByToken(String countryCode,String token, final ILoginCallback callback) {
        // Same login shape, keyed by a token; a failure leaves any previously stored user in
        // place.
        accountService.loginWithToken(countryCode, token, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                if (callback!=null)
                    callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User bizResult, String apiName) {
                onUserLogin(bizResult);
                if (callback!=null)
                    callback.onSuccess(bizResult);
            }
        });
    }

    /**
     * 发送邮件验证码
     */
    public void sendEmailCode(
            String countryCode,
            String email,
            final IResultCallback callback
    ){
        // Like sendVerifyCode, any onSuccess from the service is reported as success without
        // looking at bizResult.
        accountService.sendEmailCode(countryCode, email, new Business.ResultListener<Boolean>() {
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
        });
    }

    /**
     *设置温度单位
     */
    public void setTemperatureUnit(final int temperatureUnit,
                                   final IResultCallback callback) {

        // temperatureUnit is final so the anonymous listener can write it into the user once the
        // response arrives.
        accountService.updateTemperatureUnit(temperatureUnit, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The unit is set on the object getUser returns, and that same object is handed
                // back to saveUser, so the change persists only after the server has confirmed it.
                UserManager.getInstance().getUser().setTempUnit(temperatureUnit);
                UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });

    }

    /**
     * 设置时区
     */
    @Override
    public void setTimezone(final String timezone, final IResultCallback callback) {

        accountService.updateTimezone(timezone, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                // Mirrors setTemperatureUnit: the time zone id reaches the stored user only after
                // the server accepts it, then the same user object is saved.
                UserManager.getInstance().getUser().setTimezoneId(timezone);
                UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
    



}
