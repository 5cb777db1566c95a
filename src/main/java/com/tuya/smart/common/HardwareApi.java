/*
 * Keeps an in-memory table of LAN gateways keyed by gateway id, filled and pruned through
 * package-level calls, and answers lookups from it. The table is a concurrent map, so records and
 * lookups can come from different threads.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 局域网里见过的网关：GatewayManager 每发现或加入一个网关就记下，按设备 id 查
 */
public class HardwareApi {

    public static final String ERROR_NOT_FOUND = "1001";

    private static final Map<String, HgwBean> seen = new ConcurrentHashMap<>();

    static void onGwSeen(HgwBean bean) {
        // Gateways without an id are not kept, since the id is the lookup key; a later sighting of
        // the same id replaces the earlier bean.
        if (bean != null && !TextUtils.isEmpty(bean.getGwId())) {
            seen.put(bean.getGwId(), bean);
        }
    }

    static void onGwRemoved(String devId) {
        if (devId != null) {
            seen.remove(devId);
        }
    }

    /**
     * 同步回调；没见过这个网关时 onError
     */
    public static void queryHgwBean(String devId, HgwCallback callback) {
        // A null id is reported as not found instead of being looked up, because a
        // ConcurrentHashMap rejects null keys.
        HgwBean bean = devId == null ? null : seen.get(devId);
        if (bean != null) {
            callback.onSuccess(bean);
        } else {
            callback.onError(ERROR_NOT_FOUND, "gateway not found on the LAN: " + devId);
        }
    }
}
