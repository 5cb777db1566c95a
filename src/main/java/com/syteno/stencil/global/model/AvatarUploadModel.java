/*
 * Reads the picture file whole, encodes it as base64 and posts it with the file name to the avatar
 * upload API. The outcome goes out through BaseModel's resultSuccess or resultError with the WHAT_
 * codes. onDestroy ends the request helper, so the owner calls it when the page goes away.
 */
package com.syteno.stencil.global.model;

import android.content.Context;
import android.util.Base64;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads the user's new avatar picture; reports 20001 with the picture's address, or 10000 with
 * the error.
 */
public class AvatarUploadModel extends BaseModel {

    public static final int WHAT_UPLOAD_SUCCESS = 20001;
    public static final int WHAT_UPLOAD_FAILURE = 10000;

    private final AvatarBusiness business = new AvatarBusiness();

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * A file that cannot be read reports WHAT_UPLOAD_FAILURE with the code FILE_ERROR and the
     * exception message, and no request is sent.
     */
    public void upload(String fileName, File file) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            resultError(WHAT_UPLOAD_FAILURE, "FILE_ERROR", e.getMessage());
            return;
        }
        // NO_WRAP keeps the base64 on one line with no trailing newline; for example, 3 bytes
        // become exactly 4 characters.
        business.upload(fileName, Base64.encodeToString(bytes, Base64.NO_WRAP), new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String url, String apiName) {
                resultError(WHAT_UPLOAD_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String url, String apiName) {
                // The second callback argument, typed String by the listener, is the result passed
                // on as the success object.
                resultSuccess(WHAT_UPLOAD_SUCCESS, url);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    private static class AvatarBusiness extends Business {

        /**
         * The picture (JPEG, base64) becomes the account's avatar; the result is its address.
         */
        void upload(String fileName, String data, ResultListener<String> listener) {
            ApiParams params = new ApiParams("tuya.m.user.avatar.upload", "1.0");
            // The request carries the user's session, so it needs someone logged in.
            params.setSessionRequire(true);
            params.putPostData("fileName", fileName);
            params.putPostData("data", data);
            asyncRequest(params, String.class, listener);
        }
    }
}
