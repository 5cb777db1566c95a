/*
 * One cloud call that issues a uuid and authKey pair, parsed into AuthKeyUUIDBean, a plain holder
 * filled through its setters.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * 设备入网授权：向云端要一对 uuid + authKey，设备加入 mesh 时凭它注册
 */
public class AuthKeyBusiness extends Business {

    private static final String API_AUTH_KEY = "tuya.m.device.auth.key.issue";

    public void getAuthKey(ResultListener<AuthKeyUUIDBean> listener) {
        // The request carries only the API name and version, no device data.
        asyncRequest(new ApiParams(API_AUTH_KEY, "1.0"), AuthKeyUUIDBean.class, listener);
    }

    public static class AuthKeyUUIDBean {
        private String uuid;
        private String authKey;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }
    }
}
