/*
 * Reuses the shared editor of BaseSceneActivity, supplying EditScenePresenter and reporting
 * MANUAL_EDIT as its type.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.io.Serializable;
import java.util.Map;

import unnamed.EditScenePresenter;

/**
 * Opens the scene editor in edit mode for an existing manual scene: the scene travels as JSON in
 * "scene_data" and the home's scenes by id in "scene_map_data" (read by SceneDetailModel).
 */
public class ManualEditActivity extends BaseSceneActivity {

    public static Intent getEditManualActivityIntent(Context context, SmartSceneBean sceneBean, Map<String, SmartSceneBean> sceneMap) {
        Intent intent = new Intent(context, ManualEditActivity.class);
        // fastjson turns the scene into a JSON string instead of a Serializable, so the reader
        // must parse it back into a SmartSceneBean.
        intent.putExtra("scene_data", JSONObject.toJSONString(sceneBean));
        // The cast only succeeds when the caller's map is already Serializable, such as a HashMap;
        // any other map throws ClassCastException here.
        intent.putExtra("scene_map_data", (Serializable) sceneMap);
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditScenePresenter(this, this);
    }

    @Override
    protected int getType() {
        return MANUAL_EDIT;
    }
}
