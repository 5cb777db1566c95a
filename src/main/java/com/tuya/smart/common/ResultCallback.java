/*
 * Generic callback that gets either the value through onSuccess, or a string code and message
 * through onFailure.
 */
package com.tuya.smart.common;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFailure(String errorCode, String errorMessage);
}
