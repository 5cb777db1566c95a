/*
 * Shares the BaseSceneActivity editor, supplying AddScenePresenter and SMART_ADD as its type.
 * SceneAddChooseActivity starts it by class name.
 */
package com.tuya.smart.scene.house.activity;

import unnamed.AddScenePresenter;

/**
 * Opens the scene editor in add mode for an automation (a scene run when its conditions are met).
 */
public class SmartAddActivity extends BaseSceneActivity {

    @Override
    protected void initPresenter() {
        mPresenter = new AddScenePresenter(this, this);
    }

    @Override
    protected int getType() {
        return SMART_ADD;
    }
}
