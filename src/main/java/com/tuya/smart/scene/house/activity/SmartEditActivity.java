package com.tuya.smart.scene.house.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens the scene editor in edit mode for an existing automation (a scene with conditions).
 */
public class SmartEditActivity extends SceneEditPage {

    public static Intent getEditSmartActivityIntent(Context context, SmartSceneBean sceneBean, Map<String, SmartSceneBean> sceneMap) {
        Intent intent = new Intent(context, SmartEditActivity.class);
        intent.putExtra(EXTRA_SCENE_DATA, JSONObject.toJSONString(sceneBean));
        intent.putExtra(EXTRA_SCENE_MAP_DATA, (Serializable) sceneMap);
        return intent;
    }
}
