/*
 * Cloud requests that create groups and list candidate devices, sent through Business's
 * asynchronous helpers. A created group is put into the cached HomeBean before the caller's
 * callback and then the home's status listeners run, so both see it in the cache. Device beans
 * from the server are swapped for the instances HomeDataManager already holds, which ties the
 * results to the live cached objects.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 建群组和查可以入群的设备（GroupPluginService.getGroupModel()）
 */
public class GroupBusinessModel extends Business implements ITuyaGroupModel {

    private static final String API_ADD = "tuya.m.group.add";
    private static final String API_DEVICE_LIST = "tuya.m.group.device.list";

    /**
     * 云端返回新群组，放进家庭缓存后交出群组 id
     */
    @Override
    public void createNewGroup(final long homeId, String productId, String name, List<String> devIds,
                               final ITuyaResultCallback<Long> callback) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.setGid(homeId);
        params.putPostData("productId", productId);
        params.putPostData("name", name);
        // Device ids travel as a JSON array in the given order.
        params.putPostData("devIds", new JSONArray(new ArrayList<Object>(devIds)));
        asyncRequest(params, GroupBean.class, new ResultListener<GroupBean>() {
            @Override
            public void onSuccess(BusinessResponse response, GroupBean group, String apiName) {
                // Runs first so the group is cached by the time the callback and listeners see its
                // id. When the home is not cached this does nothing, yet success is still
                // reported.
                addToHome(homeId, group);
                callback.onSuccess(group.getId());
                // Only listeners registered for this homeId hear of the new group, and only after
                // the caller does.
                for (ITuyaHomeStatusListener listener : HomeSessionManager.getInstance().getListeners(homeId)) {
                    listener.onGroupAdded(group.getId());
                }
            }

            @Override
            public void onFailure(BusinessResponse response, GroupBean group, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /**
     * 同一产品、可以入群的设备；已在群组里的打勾
     */
    @Override
    public void getGroupDeviceList(long homeId, String productId, final ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        ApiParams params = new ApiParams(API_DEVICE_LIST, "1.0");
        params.setGid(homeId);
        params.putPostData("productId", productId);
        asyncArrayList(params, GroupDeviceBean.class, new ResultListener<ArrayList<GroupDeviceBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GroupDeviceBean> devices, String apiName) {
                for (GroupDeviceBean item : devices) {
                    // Items with no device bean, or whose device is not cached, keep the server's
                    // copy.
                    DeviceBean cached = item.getDeviceBean() == null ? null
                            : HomeDataManager.getInstance().getDeviceBean(item.getDeviceBean().getDevId());
                    if (cached != null) {
                        item.setDeviceBean(cached);
                    }
                }
                // The result is a new copy of the server list.
                callback.onSuccess(new ArrayList<GroupDeviceBean>(devices));
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<GroupDeviceBean> devices, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    static void addToHome(long homeId, GroupBean group) {
        HomeBean home = TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        // Without a cached home the group is not stored anywhere and no refresh happens.
        if (home == null) {
            return;
        }
        List<DeviceBean> members = new ArrayList<>();
        if (group.getDeviceBeans() != null) {
            for (DeviceBean device : group.getDeviceBeans()) {
                // Order is kept; each member is the cached DeviceBean when one exists for its id,
                // and the server's bean otherwise.
                DeviceBean cached = HomeDataManager.getInstance().getDeviceBean(device.getDevId());
                members.add(cached != null ? cached : device);
            }
        }
        group.setDeviceBeans(members);
        // A home with no groups yet gets a new list, so the add below always has a target.
        if (home.getGroupList() == null) {
            home.setGroupList(new ArrayList<GroupBean>());
        }
        home.getGroupList().add(group);
        // Refreshed only after the group is in the home's list.
        DeviceGroupCache.refresh();
    }
}
