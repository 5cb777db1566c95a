/*
 * Keeps a list of BlueMeshBean records in one shared-preferences file, stored as a single JSON
 * array string under a key tied to the logged-in user's sid. Every read and write gets its key
 * from currentMeshKey, so after a user change the calls reach that user's entry. saveBlueMesh and
 * removeBlueMesh each load the whole list, change it in memory and write the whole list back
 * through saveBlueMeshList. Callers always get a list, never null.
 */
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
    private SharedPreferences preferences;
    private static final String STORAGE_NAME = "bule_mesh_storage";
    private static final String MESH_KEY_PREFIX = "bule_mesh";
    private static BlueMeshStorage instance;
    /**
     * Static and rebuilt from the current user's sid on every access, so the key follows the
     * logged-in user.
     */
    private static String meshKey = "bule_mesh";

    /**
     * Without a UserService plugin the key is the bare prefix; a sid of abc gives the key
     * bule_meshabc.
     */
    private static String currentMeshKey() {
        UserService userPlugin = ServiceLocator.getPlugin(UserService.class);
        meshKey = MESH_KEY_PREFIX + (userPlugin != null ? userPlugin.getUserInstance().getUser().getSid() : "");
        return meshKey;
    }

    private BlueMeshStorage(Context ctx) {
        this.preferences = ctx.getSharedPreferences(STORAGE_NAME, Context.MODE_MULTI_PROCESS);
        // 存储键按当前用户的 sid 区分
        currentMeshKey();
    }

    /**
     * Lazily created under the class lock; the user's sid is read on each storage access, so a
     * later login changes the key.
     */
    public synchronized static BlueMeshStorage getInstance() {
        if (instance == null) {
            instance = new BlueMeshStorage(TuyaSmartSdk.getApplication());
        }
        return instance;
    }

    public List<BlueMeshBean> getBlueMeshList() {
        // Reads the raw JSON under the current user's key; null means nothing has been saved for
        // that user yet.
        String localBlueMesh = preferences.getString(currentMeshKey(), null);
        List<BlueMeshBean> list = null;
        if (localBlueMesh != null) {
            list = JSONObject.parseArray(localBlueMesh, BlueMeshBean.class);
        }
        // Covers both a missing entry and a parse that yields null, so callers get an empty,
        // modifiable list they can add to.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Overwrites the user's whole stored array; apply updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    public void saveBlueMeshList(List<BlueMeshBean> data) {
        preferences.edit().putString(currentMeshKey(), JSONObject.toJSONString(data)).apply();
    }


    public void saveBlueMesh(BlueMeshBean data) {
        if (data == null) {
            return;
        }
        boolean exists = false;

        List<BlueMeshBean> blueMeshBean = getBlueMeshList();
        int len = blueMeshBean.size();
        // There is no break, so every stored entry with the same meshId is replaced;
        // TextUtils.equals also matches two null ids.
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(blueMeshBean.get(i).getMeshId(), data.getMeshId())) {
                blueMeshBean.set(i, data);
                exists = true;
            }
        }
        if (!exists) {
            // An unmatched meshId is appended, so the list keeps insertion order.
            blueMeshBean.add(data);
        }
        saveBlueMeshList(blueMeshBean);
    }

    public void removeBlueMesh(String buleMeshId) {
        boolean exists = false;

        List<BlueMeshBean> blueMeshBean = getBlueMeshList();
        int len = blueMeshBean.size();
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(blueMeshBean.get(i).getMeshId(), buleMeshId)) {
                blueMeshBean.remove(i);
                exists = true;
                // Stopping after the first match removes only one entry, and the loop never reads
                // indices that shifted after the removal.
                break;
            }
        }
        // When no entry matched, nothing is written back.
        if (exists) {
            saveBlueMeshList(blueMeshBean);
        }
    }

    /**
     * Deletes only the current user's key; other users' lists stay in the file.
     */
    public void clearBlueMeshList() {
        preferences.edit().remove(currentMeshKey()).apply();
    }
}
