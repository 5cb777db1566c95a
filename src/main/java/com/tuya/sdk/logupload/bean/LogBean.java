/*
 * Log record holding a type, a payload and the timestamp taken at construction; sercetLog
 * serializes it to JSON and AES-encrypts that text.
 */
package com.tuya.sdk.logupload.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.network.util.TimeStampManager;

public class LogBean {
    private final String type;
    private final Object data;
    private final long timestamp;
    public LogBean(String type, Object data) {
        this.type = type;
        this.data = data;
        timestamp = TimeStampManager.instance().getCurrentTimeStamp();
    }
    private String formatLog() {
        // fastjson builds the JSON from the public getters, so the timestamp's key is the name
        // derived from getT.
        return JSONObject.toJSONString(this);
    }
    public String sercetLog(){
        String log = "";
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        byte[] keyValue = "REPLACE_WITH_KEY".getBytes();
        aesUtil.setKeyValue(keyValue);
        try {
            log = aesUtil.encrypt(formatLog());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }
    public long getT() {
        return timestamp;
    }
    public Object getData() {
        return data;
    }
    public String getType() {
        return type;
    }
}
