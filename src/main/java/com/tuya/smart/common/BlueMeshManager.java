package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 入网后的收尾：新设备加入了哪个 mesh，就刷新有这个 mesh 的家庭，设备随家庭详情进缓存
 */
public class BlueMeshManager {
    private static final String TAG = "BlueMeshManager";

    public void onDeviceActivated(String devId) {
        new ActivatorBusiness().getDevice(devId, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean bean, String apiName) {
                L.d(TAG, "activated device " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean bean, String apiName) {
                for (HomeBean home : com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager.a().getHomeList()) {
                    if (home.getMeshList() == null) {
                        continue;
                    }
                    for (BlueMeshBean mesh : home.getMeshList()) {
                        if (mesh.getMeshId().equals(bean.getMeshId())) {
                            new HomeDetailModel(TuyaSdk.getApplication()).refreshHome(home.getHomeId(),
                                    new HomeResultCallback<HomeBean>() {
                                        @Override
                                        public void onSuccess(HomeBean result) {
                                            L.d(TAG, "home " + result.getHomeId() + " refreshed");
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg) {
                                            L.d(TAG, "home refresh " + errorMsg);
                                        }
                                    });
                            return;
                        }
                    }
                }
            }
        });
    }
}
