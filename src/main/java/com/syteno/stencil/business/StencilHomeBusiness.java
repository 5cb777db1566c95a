package com.syteno.stencil.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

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
}
