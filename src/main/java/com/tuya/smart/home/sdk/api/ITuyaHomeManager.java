/*
 * Home-list API that adds convenience defaults on top of HomeListController. Querying forwards to
 * the controller's getHomeList, while listener registration goes to the static HomeSyncManager.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.common.HomeListController;
import com.tuya.smart.common.HomeSyncManager;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

/**
 * 账号下的家庭列表：查询、创建和变化监听（实现为 HomeListModel）
 */
public interface ITuyaHomeManager extends HomeListController {

    /**
     * Only forwards to getHomeList, so an implementation that overrides getHomeList changes this
     * method too.
     */
    default void queryHomeList(ITuyaGetHomeListCallback callback) {
        getHomeList(callback);
    }

    /**
     * The registration is held by HomeSyncManager, not by this instance; undo it by passing the
     * same listener to unRegisterTuyaHomeChangeListener.
     */
    default void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        HomeSyncManager.registerListener(listener);
    }

    default void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        HomeSyncManager.unregisterListener(listener);
    }
}
