/*
 * Supplies the home tab to the app shell: getTabFragment builds the device list page, and
 * getTabView builds the tab button from the "home" key. Fresco is initialized on every call to
 * getTabFragment, before the fragment is created, so its image loading is ready when the page
 * first draws.
 */
package com.tuya.smart.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syteno.stencil.global.FrescoManager;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.homepage.family.fragment.FamilyMistDeviceListFragment;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.TabConfig2;

/**
 * The home ("home") tab of the app shell: the page lists the current family's devices by room,
 * the tab shows the home icon and title of TabConfig2.
 */
public class HomeTabGetter implements ITabGetter {

    private static final String TAB_KEY = "home";

    /**
     * The page's header (dashboard weather and day/night pictures) is drawn by Fresco.
     */
    @Override
    public Fragment getTabFragment() {
        FrescoManager.initialize(TuyaSdk.getApplication());
        return FamilyMistDeviceListFragment.newInstance();
    }

    /**
     * Icon over title; the title takes the nav bar font colour when the tab is selected.
     */
    @Override
    public View getTabView(Context context) {
        return ITabGetter.createTabView(context, TAB_KEY);
    }
}
