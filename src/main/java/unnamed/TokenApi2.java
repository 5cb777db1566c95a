/*
 * dsbridge JavaScript API that fetches a token through TokenBusiness and answers the page with a
 * JSON-serialized Response. On success the token is also installed as a cookie on the hybrid view
 * before the page is answered. Every failure path answers with an error code and message instead.
 * Each callback branch completes the handler exactly once.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.Response;
import com.tuya.smart.personal.base.controller.HybridBrowserController;

import wendu.dsbridge.CompletionHandler;

public class TokenApi2 {
    private HybridBrowserController.HybridBrowserView hybridView;
    TokenBusiness request = new TokenBusiness();

    public TokenApi2(HybridBrowserController.HybridBrowserView hybridView) {

        this.hybridView = hybridView;
    }

    @JavascriptInterface
    public void getToken(Object msg, final CompletionHandler<String> handler) {

        request.getToken(new Business.ResultListener() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Object extra, String errorMsg) {
                // extra is cast to fastjson JSONObject, so a payload of another type throws
                // ClassCastException here.
                handleFailure(businessResponse, (JSONObject) extra, errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object extra, String errorMsg) {
                handleSuccess(businessResponse, (JSONObject) extra, errorMsg);
            }

            public void handleFailure(BusinessResponse businessResponse, com.alibaba.fastjson.JSONObject extra, String errorMsg) {
                // 获取失败
                L.d("TokenApi", "token 获取失败");
                Response response= new Response();
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                response.setErrorMsg("token请求失败");
                handler.complete(JSONObject.toJSONString(response));
            }

            public void handleSuccess(BusinessResponse businessResponse, com.alibaba.fastjson.JSONObject extra, String errorMsg) {
                // 获取成功
                Response response= new Response();
                // Three outcomes: no payload gives REQUEST_SERVER_NO_DATA; a payload without a
                // token gives the same code with a different message; a token gives success with
                // data {"token": token}.
                if(extra== null){
                    response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg("没有token");
                    handler.complete(JSONObject.toJSONString(response));
                }else{
                    String token = (String) extra.getString("token");
                    if(token != null){
                        // The cookie string is the fixed prefix plus the token, so token abc gives
                        // tuya-token=abc.
                        String tokenStr = "tuya-token=" + token;
                        response.setSuccess(true);
                        JSONObject data = new JSONObject();
                        data.put("token", token);
                        response.setData(data);
                        // Set before completing, so the cookie is already in place when the page
                        // receives the answer.
                        hybridView.setCookie(tokenStr);
                        handler.complete(JSONObject.toJSONString(response));
                    }else{
                        response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        response.setErrorMsg("token为空");
                        handler.complete(JSONObject.toJSONString(response));
                    }
                }
            }

        });
    }
}
