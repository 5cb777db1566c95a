/*
 * Same as the manual edit entry apart from its type. The scene goes as a fastjson string in
 * "scene_data" and the home's scenes in "scene_map_data", and EditScenePresenter drives the editor
 * with SMART_EDIT.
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
 * Opens the scene editor in edit mode for an existing automation (a scene with conditions).
 */
public class SmartEditActivity extends BaseSceneActivity {

    public static Intent getEditSmartActivityIntent(Context context, SmartSceneBean sceneBean, Map<String, SmartSceneBean> sceneMap) {
        Intent intent = new Intent(context, SmartEditActivity.class);
        intent.putExtra("scene_data", JSONObject.toJSONString(sceneBean));
        // The map must already be Serializable, or this cast throws ClassCastException.
        intent.putExtra("scene_map_data", (Serializable) sceneMap);
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditScenePresenter(this, this);
    }

    @Override
    protected int getType() {
        return SMART_EDIT;
    }
}
