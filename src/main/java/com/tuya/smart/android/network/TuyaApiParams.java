/*
 * Collects one API call's name, version, session flag and postData map, which Business reads when
 * it builds and signs the request. postData keeps insertion order and is turned into JSON only on
 * demand. The session and ecode are read live from TuyaSmartNetWork's static state each time, not
 * stored here.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次云端请求的参数：接口名 a、版本 v、postData 以及是否需要登录会话
 */
public class TuyaApiParams {

    private final String apiName;

    private final String apiVersion;

    /**
     * LinkedHashMap keeps keys in the order first put, so the JSON lists them that way. Putting a
     * key again replaces its value in place.
     */
    private final Map<String, Object> postData = new LinkedHashMap<>();

    /**
     * 默认需要会话，匿名接口（取时间、登录前的配置）要显式关掉
     */
    private boolean sessionRequire = true;

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    /**
     * 家庭 id，随 postData 一起发送
     */
    public void setGid(long gid) {
        // Stored as a long under "gid", overwriting any earlier gid.
        postData.put("gid", gid);
    }

    /**
     * postData 的 JSON 文本，没有数据时为 null
     */
    public String getPostDataJson() {
        // Returns null rather than "{}" when nothing was put, so Business sends no postData field
        // and leaves it out of the signature.
        return postData.isEmpty() ? null : JSON.toJSONString(postData);
    }

    /**
     * 当前登录用户的会话 id，未登录时为 null
     */
    public String getSession() {
        return TuyaSmartNetWork.getSession();
    }

    public String getEcode() {
        return TuyaSmartNetWork.getEcode();
    }
}
