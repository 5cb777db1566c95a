/*
 * Immutable envelope of one cloud reply. Business builds it from server replies and also for local
 * failures such as a missing host, network errors and parse errors. success is a Boolean so a
 * missing flag can stay null. Network and envelope-parse failures carry a null result and a t of
 * 0.
 */
package com.tuya.smart.android.network.http;

/**
 * 云端应答的信封：{success, errorCode, errorMsg, result, t}；result 保留原始 JSON 文本
 */
public class BusinessResponse {

    private Boolean success;

    private String errorCode;

    private String errorMsg;

    private String result;

    private long t;

    public BusinessResponse(Boolean success, String errorCode, String errorMsg, String result, long t) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
        this.t = t;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResult() {
        return result;
    }

    /**
     * 服务端应答时间（毫秒）
     */
    public long getT() {
        return t;
    }
}
