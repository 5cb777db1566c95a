/*
 * Lets the web page ask for a session token: getToken calls HybridBusiness, wraps the outcome in a
 * Response, and returns it to JavaScript as a fastjson string through the handler. A request
 * failure maps to REQUEST_SERVER_FAIL, and a null body or missing token maps to
 * REQUEST_SERVER_NO_DATA. A found token gives a success response whose data is {"token": token},
 * and the view also receives the token as a cookie.
 */
package com.tuya.smart.camera.web.api;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.bean.Response;
import com.tuya.smart.camera.business.HybridBusiness;
import com.tuya.smart.camera.view.ITuyaHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class TokenApi {
    private static final String TAG = "TokenApi";
    private ITuyaHyBridBrowserView mView;
    /**
     * One business object per TokenApi instance, reused by every getToken call.
     */
    HybridBusiness stencilClientBusiness = new HybridBusiness();
    public TokenApi(ITuyaHyBridBrowserView view) {
        this.mView = view;
    }

    @JavascriptInterface
    public void getToken(Object msg, final CompletionHandler<String> handler) {
        stencilClientBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject response, String errorMessage) {
                L.d(TAG, "token 获取失败");
                Response response1 = new Response();
                response1.setErrorCode(Response.REQUEST_SERVER_FAIL);
                response1.setErrorMsg("token请求失败");
                handler.complete(JSONObject.toJSONString(response1));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject response, String errorMessage) {
                Response response1 = new Response();
                if (response == null) {
                    response1.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response1.setErrorMsg("没有token");
                    handler.complete(JSONObject.toJSONString(response1));
                } else {
                    // fastjson's getString returns null when the key is absent, which leads to the
                    // token-empty branch below.
                    String token = response.getString("token");
                    if (token != null) {
                        String headerToken = "tuya-token=" + token;
                        response1.setSuccess(true);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", token);
                        response1.setData(jsonObject);
                        // The cookie takes the form tuya-token=<token> and is handed to the view
                        // before the handler completes, so it is already set when the page gets
                        // the reply.
                        mView.setCookie(headerToken);
                        handler.complete(JSONObject.toJSONString(response1));
                    } else {
                        response1.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        response1.setErrorMsg("token为空");
                        handler.complete(JSONObject.toJSONString(response1));
                    }
                }
            }
        });
    }
}
