/*
 * Caches HgwBean objects per device id in a process-wide singleton. requestHgwBean fetches a bean
 * asynchronously through HardwareApi and stores it on success. After that, getHgwBean returns it
 * until removeHgwBean drops it.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HardwareCacheManager {
    private static final String TAG = "TuyaHardwareCacheManager";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HardwareCacheManager instance;
    private Map<String, HgwBean> hgwBeanCache = new ConcurrentHashMap<>();

    private HardwareCacheManager() {

    }

    public static HardwareCacheManager getInstance() {
        if (instance == null) {
            synchronized (HardwareCacheManager.class) {
                if (instance == null) {
                    instance = new HardwareCacheManager();
                }
            }
        }
        return instance;
    }

    public HgwBean getHgwBean(String devId) {
        // ConcurrentHashMap rejects null keys, so a null id returns null instead of throwing.
        if (devId == null) {
            return null;
        } else {
            return hgwBeanCache.get(devId);
        }
    }

    public void putHgwBean(String devId, HgwBean bean) {
        // Empty ids and null beans are skipped, since the map accepts no null values.
        if (!TextUtils.isEmpty(devId) && bean != null) {
            hgwBeanCache.put(devId, bean);
        }
    }

    public void requestHgwBean(final String devId) {
        HardwareApi.queryHgwBean(devId, new HgwCallback() {
            @Override
            public void onSuccess(HgwBean hgwBean) {
                HardwareCacheManager.this.putHgwBean(devId, hgwBean);
                L.d(TAG, "get hgw: " + (hgwBean == null ? "null" : hgwBean.toString()));
            }

            // On failure the cache is left as it was.
            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    public void removeHgwBean(String devId) {
        L.d(TAG, "removeHgwBean devId: " + devId);
        hgwBeanCache.remove(devId);
    }
}
