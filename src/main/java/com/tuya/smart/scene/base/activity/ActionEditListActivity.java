/*
 * Concrete action list screen that supplies an EditActionPresenter; ActionListActivity creates it
 * in onCreate and immediately asks it to load actions.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.IFuncListView;

import unnamed.ActionListPresenter;
import unnamed.EditActionPresenter;

public class ActionEditListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionEditListActivity";
    }

    @Override
    protected ActionListPresenter initPresenter() {
        return new EditActionPresenter(this, this);
    }
}
