package com.tuya.smart.common;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

/**
 * Operations that span all homes of the account rather than a single home.
 */
public interface HomeListController {
    /**
     * 获取家庭列表
     *
     * @param callback
     */
    void getHomeList(ITuyaGetHomeListCallback callback);
    /**
     * 创建家庭
     *
     * @param homeName
     * @param lon
     * @param lat
     * @param geoName
     * @param roomNames
     * @param callback
     */
    void createHome(String homeName, double lon, double lat, String geoName,
                           List<String> roomNames, ITuyaHomeResultCallback callback);
}
