/*
 * Callback that EventListenerManager.notifyGwFound calls on every listener of every active
 * manager.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * 局域网里发现了网关（每收到一次广播一次）
 */
public interface EventListener {
    void onGwFound(HgwBean gwDevBean);
}
