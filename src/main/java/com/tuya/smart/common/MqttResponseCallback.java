/*
 * Reports a request outcome: either an int code with parsed JSON, or an error code and message.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

public interface MqttResponseCallback {
    void onResponse(int code, JSONObject jsonObject);

    void onError(String errorCode, String errorMsg);
}
