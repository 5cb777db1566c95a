/*
 * Manages the home list. It fetches every home and creates a new home with its first rooms through
 * a HomeBusinessModel, then turns each network result into calls on the caller's callback. Each
 * request is asynchronous: success and failure arrive through a Business.ResultListener, and a
 * null callback means the result is dropped. The business model is created in the constructor and
 * released in onDestroy.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeListModel extends BaseModel implements HomeListController, ITuyaHomeManager {

    /**
     * Performs the network requests for this model. This class owns it and releases it in
     * onDestroy.
     */
    HomeBusinessModel homeBusiness;

    public HomeListModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        this.homeBusiness = new HomeBusinessModel();
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }

    /**
     * 获取家庭列表
     *
     * @param callback 获取家庭列表回调
     */
    @Override
    public void getHomeList(final ITuyaGetHomeListCallback callback) {
        // Raw HomeResponseBean entries pass through ResponseConverter.convertHomes before they
        // reach the caller.
        homeBusiness.getHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onSuccess(BusinessResponse result, ArrayList<HomeResponseBean> object, String tag) {
                if (callback != null) {
                    callback.onSuccess(ResponseConverter.convertHomes(object));
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<HomeResponseBean> object, String tag) {
                if (callback != null) {
                    // On failure, only the server's error code and message are passed on.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 创建家庭，并根据填写的房间信息同时创建房间
     *
     * @param name     家庭名称
     * @param lon      经度
     * @param lat      纬度
     * @param geoName  geo information
     * @param rooms    创建的房间
     * @param callback 创建家庭回调
     */
    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, final ITuyaHomeResultCallback callback) {
        final HomeBean homeBean = new HomeBean();
        homeBean.setName(name);
        homeBean.setGeoName(geoName);
        homeBean.setLat(lat);
        homeBean.setLon(lon);

        // Each name becomes one RoomBean that holds only that name, so ["Kitchen", "Bed"] gives
        // the home two rooms without ids, in the same order.
        List<RoomBean> roomBeans = new ArrayList<>();
        RoomBean roomBean;
        for (String roomName : rooms) {
            roomBean = new RoomBean();
            roomBean.setName(roomName);
            roomBeans.add(roomBean);
        }
        homeBean.setRooms(roomBeans);
        homeBusiness.createHome(homeBean, rooms, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onSuccess(BusinessResponse result, HomeResponseBean object, String tag) {
                // The new home's id is registered with HomeSyncManager even when no callback was
                // given.
                HomeSyncManager.addHome(object.getGid());
                if (callback != null) {
                    // The bean built here gets the server's id, so the caller receives the
                    // submitted name, location and rooms plus that id.
                    homeBean.setHomeId(object.getGid());
                    callback.onSuccess(homeBean);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

}
