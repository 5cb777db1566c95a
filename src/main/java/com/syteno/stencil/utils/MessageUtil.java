/*
 * Builds android.os.Message objects for presenter handlers. Every overload starts from
 * getMessage(what) and adds arg1 and/or obj. Successes and failures both carry a Result in obj.
 */
package com.syteno.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Handler messages of the presenters: a failure carries a Result with the error code and text.
 */
public class MessageUtil {

    public static Message getMessage(int what) {
        // Message.obtain reuses a pooled instance, so a message must not be kept after it has been
        // handled.
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    /**
     * A message whose arg1 carries a number, e.g. the string resource of a toast.
     */
    public static Message getMessage(int what, int arg1) {
        Message msg = getMessage(what);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message msg = getMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }

    public static Message getMessage(int what, Object obj) {
        Message msg = getMessage(what);
        msg.obj = obj;
        return msg;
    }

    /**
     * A success that carries its data in a Result.
     */
    public static Message getResultMessage(int what, Object data) {
        Message msg = getMessage(what);
        // Even null data is wrapped, so obj itself is never null for these messages.
        msg.obj = new Result(data);
        return msg;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        Message msg = getMessage(what);
        msg.obj = new Result(errorCode, error);
        return msg;
    }

    public static Message getCallFailMessage(int what, BusinessResponse response) {
        // Copies the response's error code and message into the Result.
        return getCallFailMessage(what, response.getErrorCode(), response.getErrorMsg());
    }

}
