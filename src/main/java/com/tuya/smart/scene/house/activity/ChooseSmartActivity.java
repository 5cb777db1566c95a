/*
 * Hosts a Mist page titled for choosing scenes to trigger, and adds a toolbar menu. The menu item
 * calls choose() on the page's controller when it implements IChooseSmartView. This is the same
 * flow ChooseManualActivity uses; only the title differs.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.IChooseSmartView;

/**
 * 触发场景
 */
public class ChooseSmartActivity extends MistReactPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_touch_smart);
        initMenu();
    }

    private void initMenu() {
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ItemController controller = mMistItem.getController();
                if (controller instanceof IChooseSmartView){
                    IChooseSmartView chooseSmartController = (IChooseSmartView) controller;
                    chooseSmartController.choose();
                }
                // Returning false reports the menu click as not consumed by this listener, even
                // after choose() has run.
                return false;
            }
        });
    }

}
