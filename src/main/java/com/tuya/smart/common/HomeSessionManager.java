/*
 * Tracks the status listeners attached for each home id, and which home id each home instance was
 * bound to. Listener lists are CopyOnWriteArrayLists, so callers such as
 * HomeDataManager.removeGroup can iterate them while listeners are added or removed.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 每个打开的家庭（ITuyaHome 实例）的状态监听者
 */
public class HomeSessionManager {

    private static final HomeSessionManager INSTANCE = new HomeSessionManager();

    private final Map<Long, List<ITuyaHomeStatusListener>> listeners = new ConcurrentHashMap<>();

    private final Map<Object, Long> homeIds = new ConcurrentHashMap<>();

    public static HomeSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 记下一个家庭实例操作的是哪个家庭
     */
    public void bind(Object home, long homeId) {
        homeIds.put(home, homeId);
    }

    public long getHomeId(Object home) {
        Long homeId = homeIds.get(home);
        // An instance that was never bound reports home id 0.
        return homeId != null ? homeId : 0L;
    }

    public void addListener(long homeId, ITuyaHomeStatusListener listener) {
        List<ITuyaHomeStatusListener> list = listeners.get(homeId);
        if (list == null) {
            // The list is created with the first listener for a home; a listener already present
            // is not added twice.
            list = new CopyOnWriteArrayList<>();
            listeners.put(homeId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(long homeId, ITuyaHomeStatusListener listener) {
        List<ITuyaHomeStatusListener> list = listeners.get(homeId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public List<ITuyaHomeStatusListener> getListeners(long homeId) {
        List<ITuyaHomeStatusListener> list = listeners.get(homeId);
        // With no listeners, a fresh empty list comes back, so callers can loop without a null
        // check; adding to that list registers nothing.
        return list != null ? list : new CopyOnWriteArrayList<ITuyaHomeStatusListener>();
    }

    /**
     * 家庭实例销毁时放掉它的监听者
     */
    public void release(long homeId) {
        listeners.remove(homeId);
        homeIds.values().remove(homeId);
    }

    /**
     * 重新查询家庭前清掉所有家庭的监听者
     */
    public void reset() {
        // Only the listener lists are cleared; instance-to-home bindings stay.
        listeners.clear();
    }
}
