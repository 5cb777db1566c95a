/*
 * joinMeshHome walks every cached home and its mesh list and adds the device to each home whose
 * mesh id matches. It adds nothing when the cache already returns a bean for that device id.
 * onDeviceActivated only logs.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * 入网后的收尾：新设备进有它所在 mesh 的家庭的数据，配网页和首页在那里找它
 */
public class BlueMeshManager {
    private static final String TAG = "BlueMeshManager";

    /**
     * 云端刚加进 mesh 的设备（mesh 子设备或 mesh 网关），还不在缓存里时放进有这个 mesh 的家庭
     */
    static void joinMeshHome(DeviceBean bean) {
        for (HomeBean home : TuyaHomeRelationCacheManager.getInstance().getHomeList()) {
            // A home with no mesh list is treated as having none and skipped.
            for (BlueMeshBean mesh : home.getMeshList() == null ? new ArrayList<BlueMeshBean>() : home.getMeshList()) {
                // The cache lookup runs for each matching mesh, so a device the cache already
                // returns is never added again.
                if (mesh.getMeshId().equals(bean.getMeshId())
                        && TuyaHomeRelationCacheManager.getInstance().getDeviceBean(bean.getDevId()) == null) {
                    home.getDeviceList().add(bean);
                }
            }
        }
    }

    /**
     * 设备在云端加进 mesh 时已进了家庭的数据（joinMeshHome）
     */
    public void onDeviceActivated(String devId) {
        L.d(TAG, "activated " + devId);
    }
}
