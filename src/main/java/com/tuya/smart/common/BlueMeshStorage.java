package com.tuya.smart.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙 mesh 本地存储
 */
public class BlueMeshStorage {
    /**
     * Opened in multi-process mode so other processes of the app see the same stored list.
     */
    private SharedPreferences preferences;
    private static final String STORAGE_NAME = "bule_mesh_storage";
    private static BlueMeshStorage instance;
    /**
     * Static and appended to in the constructor, so the key suffix is fixed once per process by
     * the first instance.
     */
    private static String meshKey = "bule_mesh";

    private BlueMeshStorage(Context ctx) {
        this.preferences = ctx.getSharedPreferences(STORAGE_NAME, Context.MODE_MULTI_PROCESS);
        UserService userPlugin = ServiceLocator.getPlugin(UserService.class);
        // 存储键按当前用户的 sid 区分
        meshKey += (userPlugin != null ? userPlugin.getUserInstance().getUser().getSid() : "");
    }

    /**
     * Lazily created under the class lock; the user's sid is read only on first call, so a later
     * login does not change the key.
     */
    public synchronized static BlueMeshStorage getInstance() {
        if (instance == null) {
            instance = new BlueMeshStorage(TuyaSmartSdk.getApplication());
        }
        return instance;
    }

    /**
     * Never returns null: missing or unparsable-to-null data yields a new empty list.
     */
    public List<BlueMeshBean> getBlueMeshList() {
        String localBlueMesh = preferences.getString(meshKey, null);
        List<BlueMeshBean> list = null;
        if (localBlueMesh != null) {
            list = JSONObject.parseArray(localBlueMesh, BlueMeshBean.class);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void saveBlueMeshList(List<BlueMeshBean> data) {
        preferences.edit().putString(meshKey, JSONObject.toJSONString(data)).apply();
    }


    /**
     * Replaces every entry with the same mesh id, or appends when none match; a null argument
     * writes nothing.
     */
    public void saveBlueMesh(BlueMeshBean data) {
        if (data == null) {
            return;
        }
        boolean exists = false;

        List<BlueMeshBean> blueMeshBean = getBlueMeshList();
        int len = blueMeshBean.size();
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(blueMeshBean.get(i).getMeshId(), data.getMeshId())) {
                blueMeshBean.set(i, data);
                exists = true;
            }
        }
        if (!exists) {
            blueMeshBean.add(data);
        }
        saveBlueMeshList(blueMeshBean);
    }

    /**
     * Removes only the first match and writes back only when something was removed.
     */
    public void removeBlueMesh(String buleMeshId) {
        boolean exists = false;

        List<BlueMeshBean> blueMeshBean = getBlueMeshList();
        int len = blueMeshBean.size();
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(blueMeshBean.get(i).getMeshId(), buleMeshId)) {
                blueMeshBean.remove(i);
                exists = true;
                break;
            }
        }
        if (exists) {
            saveBlueMeshList(blueMeshBean);
        }
    }

    public void clearBlueMeshList() {
        preferences.edit().remove(meshKey).apply();
    }
}
