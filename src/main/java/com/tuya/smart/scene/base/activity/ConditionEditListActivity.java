/*
 * Condition list screen that supplies a ConditionUpdatePresenter; the inherited onCreate creates
 * it and then calls loadData on it.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionListPresenter;
import unnamed.ConditionUpdatePresenter;

public class ConditionEditListActivity extends ConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ConditionEditListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionUpdatePresenter(this, this);
    }
}
