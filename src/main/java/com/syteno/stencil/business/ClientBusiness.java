/*
 * Each method builds an ApiParams with an API name and version "1.0" and marks it as needing the
 * user's session. It then adds the post fields and passes it to Business.asyncRequest, along with
 * the class the reply should be read into.
 */
package com.syteno.stencil.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.syteno.stencil.bean.scan.ScanBean;

/**
 * 扫码相关的业务接口：解析二维码、添加虚拟设备
 */
public class ClientBusiness extends Business {

    /**
     * 云端解析扫到的文字；不认识的码报 QR_PROTOCOL_NOT_RECOGNIZED
     */
    public void parseScanResult(String code, ResultListener<ScanBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.qrcode.parse", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, ScanBean.class, listener);
    }

    /**
     * 把产品的虚拟设备加到家庭
     */
    public void addVirtualDev(long homeId, String productId, String token, ResultListener<DevVirtualAdd> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.virtual.add", "1.0");
        apiParams.setSessionRequire(true);
        // The home id is sent under the key gid.
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("productId", productId);
        // token is sent as given, and this method does not check it for null.
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, DevVirtualAdd.class, listener);
    }
}
