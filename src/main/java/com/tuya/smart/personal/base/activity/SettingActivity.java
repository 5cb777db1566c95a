/*
 * Shows the settings as menu rows through MenuRows and hands taps and switch changes to
 * SettingPresenter. Nothing is requested here: the presenter, created in onCreate, pushes the rows
 * to updateItems whenever it has them, and every call redraws the whole list. Activity results are
 * passed on together with this activity.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

import unnamed.SettingPresenter;

/**
 * 设置：声音、推送、崩溃上报开关，关于、清除缓存、网络诊断、语言
 */
public class SettingActivity extends BaseActivity implements ISettingView {

    private SettingPresenter mPresenter;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        setTitle(R.string.activity_title_setting);
        mList = (LinearLayout) findViewById(R.id.personal_setting_list);
        // the presenter shows the rows once the push state is known (909)
        mPresenter = new SettingPresenter(this, this);
    }

    @Override
    public void updateItems(List<MenuBean> menus) {
        MenuRows.show(mList, menus, new MenuRows.Listener() {
            @Override
            public void onClick(MenuBean menu) {
                // Taps come only from rows without a switch; switch rows report through onSwitch
                // instead.
                mPresenter.onSettingClick(menu);
            }

            @Override
            public void onSwitch(MenuBean menu, boolean checked) {
                // MenuRows has already stored the new switch mode in the bean before this call.
                mPresenter.onSwitchChanged(menu, checked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
