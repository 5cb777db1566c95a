/*
 * Loads a home's details for the home module. queryHome answers from the relation cache when the
 * home is there and otherwise falls through to refreshHome. refreshHome chains three calls: the
 * home detail from the cloud, then the devices shared with the user, then the shared groups. After
 * that it sets the local online state of mesh devices, stores the home in the cache and reports
 * it. A failure at any step ends the chain with that error and leaves the cache as it was.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 家庭详情：queryHome 先读缓存，refreshHome 总是从云端取并更新缓存
 */
public class HomeDetailModel extends BaseModel {

    private final HomeBusinessModel homeBusiness = new HomeBusinessModel();
    private final IHomeServicesPlugin homeServices = new HomeServicesProvider();

    public HomeDetailModel(Context ctx) {
        super(ctx);
    }

    public void queryHome(long homeId, HomeResultCallback<HomeBean> callback) {
        // A cached home is answered synchronously with no network call, so it may be older than
        // the cloud's copy.
        HomeBean cached = TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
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
                // The converted home is not reported yet, because it still needs the shared lists.
                querySharedList(ResponseConverter.convertHome(bizResult), callback);
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        });
    }

    /**
     * 共享给当前用户的设备和群组跟家庭详情一起给出
     */
    private void querySharedList(final HomeBean homeBean, final HomeResultCallback<HomeBean> callback) {
        homeServices.queryDeviceList(new ITuyaResultCallback<List<DeviceRespBean>>() {
            @Override
            public void onSuccess(List<DeviceRespBean> devices) {
                // Shared devices are appended to whatever shared list the converted home already
                // holds.
                homeBean.getSharedDeviceList().addAll(devices);
                // Groups are fetched only after the device query succeeds, so the two requests run
                // one after the other.
                homeServices.queryGroupList(new ITuyaResultCallback<List<GroupRespBean>>() {
                    @Override
                    public void onSuccess(List<GroupRespBean> groups) {
                        homeBean.getSharedGroupList().addAll(groups);
                        // 云端不知道哪些 mesh 节点经手机的 mesh 连接在线
                        for (DeviceBean device : homeBean.getDeviceList()) {
                            if (device.isBleMesh()) {
                                // The cloud's online flag is handed to DeviceOnlineStatus together
                                // with the device.
                                device.setIsLocalOnline(DeviceOnlineStatus.getInstance().getOnlineState(device, device.getIsOnline()));
                            }
                        }
                        // Cached only after every step succeeds, and before the callback, so a
                        // caller reading the cache in onSuccess sees this home.
                        TuyaHomeRelationCacheManager.getInstance().putHome(homeBean);
                        callback.onSuccess(homeBean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases only the cloud business object; nothing is released for homeServices here.
        homeBusiness.onDestroy();
    }
}
