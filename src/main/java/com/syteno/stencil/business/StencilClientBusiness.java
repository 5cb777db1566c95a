/*
 * Sends a scan-bind request for uuid and devId, plus any extra fields the caller supplies, and
 * asks for the reply as a CommonDeviceBean.
 */
package com.syteno.stencil.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.CommonDeviceBean;

import java.util.Map;

/**
 * 扫设备上的码把设备绑定到当前家庭
 */
public class StencilClientBusiness extends Business {

    public void deviceBind(String uuid, String devId, Map<String, Object> bindParam, ResultListener<CommonDeviceBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.scan.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("devId", devId);
        // A null bindParam throws NullPointerException here. An empty map adds nothing beyond uuid
        // and devId.
        for (Map.Entry<String, Object> entry : bindParam.entrySet()) {
            apiParams.putPostData(entry.getKey(), entry.getValue());
        }
        asyncRequest(apiParams, CommonDeviceBean.class, listener);
    }
}
