/*
 * Static hub that applies home changes to the relation cache where needed and then tells every
 * registered home change listener. Listeners live in a CopyOnWriteArrayList, so one can unregister
 * during a notification without disturbing the loop.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 家庭的增删改同步到缓存，并通知家庭列表的监听者
 */
public final class HomeSyncManager {

    private static final List<ITuyaHomeChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private HomeSyncManager() {
    }

    public static void registerListener(ITuyaHomeChangeListener listener) {
        // Null and duplicate registrations are ignored.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterListener(ITuyaHomeChangeListener listener) {
        LISTENERS.remove(listener);
    }

    public static void addHome(long homeId) {
        // Only notifies; the cache is not touched here.
        for (ITuyaHomeChangeListener listener : LISTENERS) {
            listener.onHomeAdded(homeId);
        }
    }

    public static void clearHome(long homeId) {
        // The home leaves the cache before listeners hear of it, so they no longer find it there.
        TuyaHomeRelationCacheManager.getInstance().removeHome(homeId);
        for (ITuyaHomeChangeListener listener : LISTENERS) {
            listener.onHomeRemoved(homeId);
        }
    }

    public static void updateHomeName(long homeId, String name) {
        HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        // Listeners are told even when the home is not cached and no name was changed.
        if (homeBean != null) {
            homeBean.setName(name);
        }
        for (ITuyaHomeChangeListener listener : LISTENERS) {
            listener.onHomeInfoChanged(homeId);
        }
    }
}
