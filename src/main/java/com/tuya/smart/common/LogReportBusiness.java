/*
 * Posts a batch of log text to the report API, version 1.0, as the post field "data". The outcome
 * reaches the caller's listener asynchronously.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * 日志上传到服务器
 */
public class LogReportBusiness extends Business {
    private static String REPORT_API_NAME = "atop.m.log.report";

    public void uploadLog(String logArray, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(REPORT_API_NAME, "1.0");
        apiParams.putPostData("data", logArray);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
