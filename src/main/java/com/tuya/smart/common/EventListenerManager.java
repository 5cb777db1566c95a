/*
 * Each instance owns a listener list, and a static list of active instances lets the static
 * notifyGwFound reach every listener of every manager between its init and release. Copy-on-write
 * lists let notification run while listeners or managers change.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 硬件服务的一般事件监听者；init 到 release 之间收到 GatewayManager 发现的网关
 */
public class EventListenerManager {

    private static final List<EventListenerManager> active = new CopyOnWriteArrayList<>();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Repeated calls leave the manager in the active list only once.
     */
    public void init(Context context) {
        if (!active.contains(this)) {
            active.add(this);
        }
    }

    public void addEventListener(EventListener eventListener) {
        if (eventListener != null && !listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    public void removeEventListener(EventListener eventListener) {
        listeners.remove(eventListener);
    }

    static void notifyGwFound(HgwBean bean) {
        for (EventListenerManager manager : active) {
            for (EventListener l : manager.listeners) {
                l.onGwFound(bean);
            }
        }
    }

    /**
     * Leaving the active list first stops new notifications before the listeners are dropped; a
     * later init registers the manager again, but its listeners must be re-added.
     */
    public void release(Context context) {
        active.remove(this);
        listeners.clear();
    }
}
