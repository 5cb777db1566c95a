/*
 * Builds the small JSON record used for provisioning log lines. build returns the object, stamped
 * with the current time in milliseconds, and buildLog serializes that same object to a string.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

/**
 * 配网过程上报日志的内容：步骤名、配网 token（或设备 id）和时间
 */
public class LogDataHelper {

    public static JSONObject build(String step, String token) {
        JSONObject data = new JSONObject();
        data.put("step", step);
        data.put("token", token);
        data.put("time", System.currentTimeMillis());
        return data;
    }

    public static String buildLog(String step, String token) {
        return build(step, token).toJSONString();
    }
}
