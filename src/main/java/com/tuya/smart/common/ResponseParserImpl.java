/*
 * Turns a device payload into one HDpResponse for DpResponseListener. Fields are fixed at
 * construction from ResponseParserBuilder. parse runs every step on the calling thread: decrypt or
 * decode text, parse JSON, require a "dps" object, then build the response. At every failure,
 * parse logs or returns without calling the listener, so callers cannot tell failure from no data.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.L;

import java.nio.charset.StandardCharsets;

/**
 * 解析设备回复的数据：按 localKey 解密（localKey 为空时按明文），得到 {devId, dps, t}。
 * 解不开（钥匙不对、数据坏了）或不是数据点 JSON 时什么也不报。
 */
public class ResponseParserImpl implements ResponseParser {
    private static final String TAG = "TuyaLocalRespParse";

    private final String localKey;
    private final byte[] data;
    private final String devId;

    ResponseParserImpl(ResponseParserBuilder builder) {
        localKey = builder.getLocalKey();
        data = builder.getData();
        devId = builder.getDevId();
    }

    @Override
    public void parse(DpResponseListener dpResponseListener) {
        // Null or empty data, or a null listener, ends the call without logging.
        if (data == null || data.length == 0 || dpResponseListener == null) {
            return;
        }
        String text;
        // An empty or null key means the bytes are read as UTF-8 plaintext.
        if (TextUtils.isEmpty(localKey)) {
            text = new String(data, StandardCharsets.UTF_8);
        } else {
            try {
                AESUtil aesUtil = new AESUtil();
                aesUtil.setALGO("AES");
                // Key bytes come from getBytes with the platform default charset.
                aesUtil.setKeyValue(localKey.getBytes());
                text = aesUtil.decrypt(data);
            } catch (Exception e) {
                L.e(TAG, "decrypt failed for " + devId + ": " + e.getMessage());
                return;
            }
        }
        JSONObject json;
        try {
            Object parsed = JSON.parse(text);
            // Valid JSON that is not an object, such as an array, is rejected the same way as
            // unparsable text.
            if (!(parsed instanceof JSONObject)) {
                L.e(TAG, "not a dp response: " + devId);
                return;
            }
            json = (JSONObject) parsed;
        } catch (Exception e) {
            L.e(TAG, "not a dp response: " + devId);
            return;
        }
        // An object without a "dps" object is dropped silently, with no log line.
        JSONObject dps = json.getJSONObject("dps");
        if (dps == null) {
            return;
        }
        HDpResponse response = new HDpResponse();
        String id = json.getString("devId");
        // The devId inside the payload wins; the builder's devId is used only when the payload's
        // is missing or empty.
        response.setDevId(TextUtils.isEmpty(id) ? devId : id);
        response.setDps(dps.toJSONString());
        // A missing "t" gives 0 through fastjson's getLongValue.
        response.setT(json.getLongValue("t"));
        dpResponseListener.onDpResponse(response);
    }
}
