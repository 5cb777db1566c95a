/*
 * Holds a plugin call's payload and optional error text and serializes both for
 * TYBridge.onCallback. data is never null: it starts empty and setData maps null back to an empty
 * object.
 */
package com.syteno.stencil.component.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件调用的结果：data 为给页面的数据，message 为出错说明
 */
public class Result {

    private JSONObject data = new JSONObject();
    private String message;

    public Result() {
    }

    public Result(String message) {
        this.message = message;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // A JSONException, e.g. from a NaN or infinite number, surfaces unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * {"data": {...}} 或出错时 {"message": "..."}
     */
    public String toJson() {
        // Example: new Result("x") gives {"data":{},"message":"x"}; data is present even on
        // errors.
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
            if (message != null) {
                json.put("message", message);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
