/*
 * Extends the MenuBean function list with its own layout and title, and adds two tiles. One tile
 * opens ActionChooseActivity with a "type" extra of 2, and the other opens ConditionTimerActivity.
 * The parent's onCreate inflates getLayoutId, builds the list, creates the presenter and loads
 * data. This onCreate then sets the title and calls initView again, which reruns the parent's list
 * setup and reattaches both tile listeners.
 */
package com.tuya.smart.scene.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.tuya.smart.scene.house.activity.ActionChooseActivity;
import com.tuya.smart.scene.house.activity.ConditionTimerActivity;
import com.syteno.stencil.utils.ActivityUtils;

import unnamed.ConditionListPresenter;

public abstract class ConditionListActivity extends DevConditionListActivity implements IConditionListView {
    private static final String TAG = "ConditionListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
        initView();
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold lv_func_list for the parent's initView as well as fl_dev and
        // fl_timer for this one, or findViewById returns null and setting a listener throws.
        return R.layout.scene_activity_condition_list;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.fl_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConditionListActivity.this, ActionChooseActivity.class);
                i.putExtra("type", 2);
                ActivityUtils.startActivity(ConditionListActivity.this, i, 0, false);
            }
        });

        findViewById(R.id.fl_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConditionListActivity.this, ConditionTimerActivity.class);
                ActivityUtils.startActivity(ConditionListActivity.this, i, 0, false);
            }
        });
    }

    private void setTitle() {
        setDisplayHomeAsUpEnabled();
        // Runs after the parent's initMenu, so this string replaces the choose-function title the
        // parent set.
        setTitle(R.string.ty_smart_scene_select_condition);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redeclared abstract so concrete subclasses still have to supply the presenter that the
     * parent's onCreate uses.
     */
    @Override
    abstract protected ConditionListPresenter initPresenter();
}
