/*
 * Cloud calls for homes. Each method names a location API at version 1.0 and puts the home id in
 * the gid field and other values in the post data. It then hands the request to the Business base
 * class, whose listener receives the parsed result. List and detail calls parse HomeResponseBean,
 * while update and remove calls report only a boolean.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭的云端接口
 */
public class HomeBusinessModel extends Business {

    private static final String API_LIST = "tuya.m.location.list";
    private static final String API_GET = "tuya.m.location.get";
    private static final String API_ADD = "tuya.m.location.add";
    private static final String API_UPDATE = "tuya.m.location.update";
    private static final String API_REMOVE = "tuya.m.location.remove";
    private static final String API_REMOVE_BATCH = "tuya.m.location.batch.remove";

    /**
     * The list call parses each array element as a HomeResponseBean.
     */
    public void getHomeList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        asyncArrayList(new ApiParams(API_LIST, "1.0"), HomeResponseBean.class, listener);
    }

    /**
     * 家庭详情：房间、设备、群组
     */
    public void getHomeDetail(long homeId, ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(API_GET, "1.0");
        // The home id travels as the gid parameter, not in the post data.
        params.setGid(homeId);
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    public void createHome(HomeBean homeBean, List<String> rooms, ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        // The name, coordinates and place name are read from the passed HomeBean; the home id is
        // not sent because the cloud has not assigned one yet.
        params.putPostData("name", homeBean.getName());
        params.putPostData("lon", homeBean.getLon());
        params.putPostData("lat", homeBean.getLat());
        params.putPostData("geoName", homeBean.getGeoName());
        // The room names are copied into a JSON array, so rooms must not be null.
        params.putPostData("rooms", new JSONArray(new ArrayList<Object>(rooms)));
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    public void updateHome(long homeId, String name, double lon, double lat, String geoName, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_UPDATE, "1.0");
        params.setGid(homeId);
        params.putPostData("name", name);
        params.putPostData("lon", lon);
        params.putPostData("lat", lat);
        params.putPostData("geoName", geoName);
        // The listener receives only whether the cloud accepted the update; the cached home is not
        // changed here.
        asyncRequestBoolean(params, listener);
    }

    public void removeHome(long homeId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_REMOVE, "1.0");
        params.setGid(homeId);
        asyncRequestBoolean(params, listener);
    }

    public void removeHomes(List<Long> homeIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_REMOVE_BATCH, "1.0");
        // All ids go into one gids array, so removing several homes is a single request and
        // succeeds or fails as one.
        params.putPostData("gids", new JSONArray(new ArrayList<Object>(homeIds)));
        asyncRequestBoolean(params, listener);
    }
}
