/*
 * Concrete action list screen that supplies an AddActionPresenter; ActionListActivity creates it
 * in onCreate and immediately asks it to load actions.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ActionListPresenter;
import unnamed.AddActionPresenter;

public class ActionCreateListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    protected ActionListPresenter initPresenter() {
        return new AddActionPresenter(this, this);
    }
}
