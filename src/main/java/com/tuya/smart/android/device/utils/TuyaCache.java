/*
 * Process-wide key/value store; the nested Holder creates the single instance lazily on the first
 * getInstance call, and every caller shares its map.
 */
package com.tuya.smart.android.device.utils;

import java.util.HashMap;

public class TuyaCache {
    private HashMap<String, Object> mHashMap = new HashMap<>(16);

    static class Holder {
        static TuyaCache tuyaCache = new TuyaCache();

        private Holder() {
        }
    }

    private TuyaCache() {
    }

    public static TuyaCache getInstance() {
        return Holder.tuyaCache;
    }
    public void putKey(String key, Object vlaue) {
        mHashMap.put(key, vlaue);
    }
    public Object getKey(String key) {
        return mHashMap.get(key);
    }
    /**
     * Empties the shared map for every caller at once.
     */
    public void onDestroy() {
        mHashMap.clear();
    }
}
