package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.ToastUtil;

/**
 * The page of an existing scene opened from the scene list: it shows the scene's name and lets an
 * admin delete the scene. A deletion asks for confirmation, removes the scene in the cloud, asks
 * the scene lists to refresh and closes the page with RESULT_OK.
 */
public class SceneEditPage extends AppCompatActivity {

    public static final String EXTRA_SCENE_DATA = "scene_data";
    public static final String EXTRA_SCENE_MAP_DATA = "scene_map_data";

    private SmartSceneBean mScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_edit);
        mScene = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_SCENE_DATA), SmartSceneBean.class);
        ((TextView) findViewById(R.id.tv_scene_name)).setText(mScene == null ? "" : mScene.getName());
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void confirmDelete() {
        FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ty_smart_scene_del_info_title),
                getString(R.string.ty_sure_delete_scene), getString(R.string.ty_confirm), new FamilyDialogUtils.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        deleteScene();
                    }
                });
    }

    private void deleteScene() {
        if (mScene == null || mScene.getId() == null) {
            return;
        }
        TuyaHomeSdk.newSceneInstance(mScene.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(SceneEditPage.this, error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(SceneEditPage.this, R.string.ty_del_scene_succ);
                EventSender.sendUIUpdateRequest();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
