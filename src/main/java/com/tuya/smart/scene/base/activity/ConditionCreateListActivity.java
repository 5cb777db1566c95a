/*
 * Condition list screen that supplies a WeatherConditionCreatePresenter; the inherited onCreate
 * creates it and then calls loadData on it.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ConditionListPresenter;
import unnamed.WeatherConditionCreatePresenter;

public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ConditionCreateListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new WeatherConditionCreatePresenter(this, this);
    }
}
