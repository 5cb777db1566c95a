/*
 * Registers a push token by sending it with its provider name to a cloud API through Business,
 * then turns the Boolean reply into IResultCallback success or error. One shared instance serves
 * all callers.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaPush;

/**
 * getPushInstance 的实现：把推送通道（gcm、fcm...）给的 token 登记到当前用户
 */
public class PushImpl extends Business implements ITuyaPush {

    private static final String API_REGISTER = "tuya.m.push.device.register";

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final PushImpl INSTANCE = new PushImpl();

    public static PushImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerDevice(String token, String pushProvider, final IResultCallback callback) {
        ApiParams params = new ApiParams(API_REGISTER, "1.0");
        params.putPostData("deviceToken", token);
        params.putPostData("provider", pushProvider);
        // The Boolean result is not inspected: any reply that Business reports as success calls
        // onSuccess.
        asyncRequestBoolean(params, new ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // A null callback is allowed; the registration still goes out and its outcome is
                // dropped.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    // Error code and message are taken as-is from the BusinessResponse.
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }
}
