/*
 * Specializes BaseSceneActivity with scene type 0 and an AddScenePresenter.
 * getAddManualSceneIntent builds an Intent with no extras that launches it.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.AddScenePresenter;

public class ManualAddActivity extends BaseSceneActivity {
    public static Intent getAddManualSceneIntent(Context activity) {
        Intent intent = new Intent(activity, ManualAddActivity.class);
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AddScenePresenter(this, this);
    }


    @Override
    protected int getType() {
        return 0;
    }

}
