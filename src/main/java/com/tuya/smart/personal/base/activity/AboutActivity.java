/*
 * Shows the About page's rows. AboutPresenter supplies the menus through updateViewWithAdapter,
 * and a tap on a row is reported back to it by that row's index in the current list.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAboutView;

import java.util.ArrayList;

import unnamed.AboutPresenter;

/**
 * 关于：版本、检查更新、评分
 */
public class AboutActivity extends BaseActivity implements IAboutView {

    private AboutPresenter mPresenter;
    private LinearLayout mList;
    /**
     * Starts empty, so a redraw before the presenter answers shows no rows.
     */
    private ArrayList<MenuBean> mMenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_about);
        setTitle(R.string.menu_title_about);
        setDisplayHomeAsUpEnabled();
        mList = (LinearLayout) findViewById(R.id.personal_about_list);
        mPresenter = new AboutPresenter(this, this);
        mPresenter.loadMenus();
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menus) {
        // The list is replaced, not merged, and redrawn at once.
        mMenus = menus;
        updateMenuList();
    }

    @Override
    public void updateMenuList() {
        MenuRows.show(mList, mMenus, new MenuRows.Listener() {
            @Override
            public void onClick(MenuBean menu) {
                // indexOf returns the first equal entry, so the row's position in mMenus is what
                // the presenter receives.
                mPresenter.onMenuItemClick(mMenus.indexOf(menu));
            }

            // About rows have no switch action; toggles are ignored.
            @Override
            public void onSwitch(MenuBean menu, boolean checked) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released with the page.
        mPresenter.onDestroy();
    }
}
