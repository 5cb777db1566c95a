package com.tuya.smart.common;

import android.content.Context;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 家庭详情：queryHome 先读缓存，refreshHome 总是从云端取并更新缓存
 */
public class HomeDetailModel extends BaseModel {

    private final HomeBusinessModel homeBusiness = new HomeBusinessModel();

    public HomeDetailModel(Context ctx) {
        super(ctx);
    }

    public void queryHome(long homeId, HomeResultCallback<HomeBean> callback) {
        HomeBean cached = TuyaHomeRelationCacheManager.a().getHomeBean(homeId);
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        refreshHome(homeId, callback);
    }

    public void refreshHome(final long homeId, final HomeResultCallback<HomeBean> callback) {
        homeBusiness.getHomeDetail(homeId, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                HomeBean homeBean = ResponseConverter.convertHome(bizResult);
                TuyaHomeRelationCacheManager.a().putHome(homeBean);
                callback.onSuccess(homeBean);
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }
}
