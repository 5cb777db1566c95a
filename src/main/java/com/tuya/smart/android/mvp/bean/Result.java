/*
 * Result that a model hands to a presenter: a success holds obj, a failure holds errorCode and
 * error. The fields are public, and the no-argument constructor leaves all three null.
 */
package com.tuya.smart.android.mvp.bean;

/**
 * model 发给 presenter 的结果：成功时带 obj，失败时带错误码和错误信息
 */
public class Result<T> {

    public T obj;

    public String errorCode;

    public String error;

    public Result() {
    }

    public Result(T obj) {
        this.obj = obj;
    }

    /**
     * Sets no obj, so a failure's obj stays null.
     */
    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public T getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
