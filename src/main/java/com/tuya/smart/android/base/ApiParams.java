/*
 * Lets business code build requests from a name and version, passing both unchanged to
 * TuyaApiParams.
 */
package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

/**
 * 业务层使用的请求参数，和 TuyaApiParams 走同一条请求通道
 */
public class ApiParams extends TuyaApiParams {

    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
