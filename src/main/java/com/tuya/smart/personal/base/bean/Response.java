/*
 * Filled through setters and handed back as a single result. success says which of the other
 * fields count: data on success, errorCode and errorMsg on failure.
 */
package com.tuya.smart.personal.base.bean;

/**
 * What a JS bridge call answers the page: success with data, or an error code and message.
 */
public class Response {

    /**
     * Error code strings a caller can put into errorCode. The first is for a failed server
     * request, the second for a request that came back with nothing.
     */
    public static final String REQUEST_SERVER_FAIL = "REQUEST_SERVER_FAIL";
    public static final String REQUEST_SERVER_NO_DATA = "REQUEST_SERVER_NO_DATA";

    private boolean success;
    private String errorCode;
    private String errorMsg;
    /**
     * Typed Object so any result fits; a reader must cast or serialize it.
     */
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
