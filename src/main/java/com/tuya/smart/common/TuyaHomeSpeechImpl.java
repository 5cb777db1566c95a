/*
 * Sends a voice command through a VoiceBusiness request helper and hands the outcome to an
 * ITuyaDataCallback. On success the callback gets the result string; on failure it gets the
 * response's error code and message. All callers share one lazily created instance.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaHomeSpeech;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TuyaHomeSpeechImpl implements ITuyaHomeSpeech {

    private final VoiceBusiness requestHelper = new VoiceBusiness();

    private TuyaHomeSpeechImpl() {
    }

    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully constructed
     * object.
     */
    private static volatile TuyaHomeSpeechImpl instance;

    /**
     * The first call creates the instance under the class lock. Later calls return the same
     * object.
     */
    public static synchronized TuyaHomeSpeechImpl getInstance() {
        if (instance == null) {
            synchronized (TuyaHomeSpeechImpl.class) {
                if (instance == null) {
                    instance = new TuyaHomeSpeechImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendVoiceCommand(String command, final ITuyaDataCallback<String> lisenter) {
        // The response and method arguments are ignored on success, and a null listener drops the
        // outcome silently.
        requestHelper.sendVoiceCommand(command, new Business.ResultListener<String>() {

            /**
             * 访问成功，返回数据
             */
            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String method) {
                if (lisenter != null) {
                    lisenter.onSuccess(result);
                }
            }

            /**
             * 访问失败
             */
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String method) {
                if (lisenter != null) {
                    // The error callback gets the response's error code and error message.
                    lisenter.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }
        });
    }

}
