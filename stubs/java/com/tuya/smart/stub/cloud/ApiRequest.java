// Stand-in for the app's cloud API (see CloudServer): a verified request as a handler sees it.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class ApiRequest {

    private final String api;
    private final String version;
    private final Map<String, String> params;
    private final JSONObject postData;
    private final CloudStore.Session session;

    ApiRequest(String api, String version, Map<String, String> params, JSONObject postData, CloudStore.Session session) {
        this.api = api;
        this.version = version;
        this.params = params;
        this.postData = postData;
        this.session = session;
    }

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A plain request parameter (lang, os, clientId, ...).
     */
    public String param(String key) {
        return params.get(key);
    }

    /**
     * The decoded postData, empty when none was sent.
     */
    public JSONObject getPostData() {
        return postData;
    }

    /**
     * A postData value that must be there and non-empty.
     */
    public String requireString(String key) throws ApiException {
        String value = postData.getString(key);
        if (value == null || value.isEmpty()) {
            throw new ApiException(CloudServer.ERROR_PARAM, "missing " + key);
        }
        return value;
    }

    /**
     * The caller's session; null only for APIs registered without a session.
     */
    public CloudStore.Session getSession() {
        return session;
    }
}
