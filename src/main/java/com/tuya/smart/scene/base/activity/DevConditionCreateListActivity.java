/*
 * Function list screen that supplies a DeviceConditionAddPresenter; DevConditionListActivity
 * creates it in onCreate and then calls loadData on it.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionListPresenter;
import unnamed.DeviceConditionAddPresenter;

public class DevConditionCreateListActivity extends DevConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "DevConditionCreateListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new DeviceConditionAddPresenter(this, this);
    }
}
