/*
 * Each method follows the same pattern. It builds ApiParams with the API name and version,
 * requires the session and puts the post fields. It then calls asyncRequestBoolean when only
 * success matters, or asyncRequest with a bean class when data comes back. apiRequest4Json is the
 * general case. The caller chooses the API and version, JSON text supplies the extra fields, and
 * the reply stays a raw JSONObject rather than a bean.
 */
package com.syteno.stencil.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.UserExBean;
import com.syteno.stencil.bean.push.PushStatusBean;

import java.util.Map;

/**
 * 用户账号相关的业务接口
 */
public class StencilHomeBusiness extends Business {

    /**
     * 发送绑定手机的验证码
     */
    public void getBindValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.mobile.bind.code.send", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("mobile", phone);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 用验证码把手机号绑定到当前账号
     */
    public void bindCellphone(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.mobile.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("mobile", phone);
        apiParams.putPostData("code", code);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 当前账号的扩展信息（时区等）
     */
    public void userInfoUpdate(ResultListener<UserExBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.info.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, UserExBean.class, listener);
    }

    /**
     * 这台手机是否接收推送
     */
    public void pushStatusGet(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.push.status.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        asyncRequest(apiParams, PushStatusBean.class, listener);
    }

    /**
     * 打开（1）或关闭（0）这台手机的推送
     */
    public void pushSwitch(String deviceId, int isPushEnable, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.push.status.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        // Sent as an int, 1 or 0, while PushStatusBean reads the state back as the string "1" or
        // "0".
        apiParams.putPostData("isPushEnable", isPushEnable);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * A Bluetooth device's firmware and protocol versions, as the device itself told the app.
     */
    public void firmwareUpgradeInfoUpdate(String devId, String softVer, String pvVer, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.version.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("softVer", softVer);
        // The cloud field is named pv, not pvVer.
        apiParams.putPostData("pv", pvVer);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 网页面板代发的云端接口：接口名、版本、postData（JSON 文本），带上面板设备的 gwId / devId
     */
    public void apiRequest4Json(String gwId, String devId, String api, String version, String postData,
                                ResultListener<JSONObject> listener) {
        // A null or empty version falls back to "1.0". For example, version "" sends the call as
        // 1.0, while "2.0" is kept.
        ApiParams apiParams = new ApiParams(api, TextUtils.isEmpty(version) ? "1.0" : version);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("devId", devId);
        // Null or empty postData adds nothing. Otherwise the text must be a JSON object, because
        // parseObject throws on an array or bad syntax.
        if (!TextUtils.isEmpty(postData)) {
            // Values keep their parsed JSON types, so {"a":1} adds a as the Integer 1, not the
            // text "1". These entries are added after gwId and devId.
            for (Map.Entry<String, Object> entry : JSON.parseObject(postData).entrySet()) {
                apiParams.putPostData(entry.getKey(), entry.getValue());
            }
        }
        // No bean class is passed, so the listener receives the reply as a JSONObject, which
        // matches ResultListener<JSONObject>.
        asyncRequest(apiParams, listener);
    }
}
