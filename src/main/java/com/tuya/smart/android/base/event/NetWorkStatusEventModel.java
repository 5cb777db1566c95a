/*
 * Carries one network status change as a flag fixed at construction.
 */
package com.tuya.smart.android.base.event;

/**
 * 网络连通状态变化事件
 */
public class NetWorkStatusEventModel {

    /**
     * Final, so an event cannot change while subscribers read it.
     */
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
