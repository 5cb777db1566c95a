/*
 * Reuses the device share editing screen, swapping in ShareEditPresenter through the initPresenter
 * hook.
 */
package com.tuya.smart.personal.base.activity.share;

import unnamed.ShareEditPresenter;

public class GroupShareEditActivity extends DevShareEditActivity {


    @Override
    protected void initPresenter() {
        mPresenter = new ShareEditPresenter(this, this);
    }
}
