/*
 * Function list screen that supplies a DeviceConditionUpdatePresenter; DevConditionListActivity
 * creates it in onCreate and then calls loadData on it.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionListPresenter;
import unnamed.DeviceConditionUpdatePresenter;

public class DevConditionEditListActivity extends DevConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "DevConditionEditListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new DeviceConditionUpdatePresenter(this, this);
    }
}
