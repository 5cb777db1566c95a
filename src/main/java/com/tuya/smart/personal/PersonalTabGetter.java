/*
 * Supplies the "profile" tab to the app shell. Its page is a MistPersonCenterFragment built from
 * the bundled personal_center.mist template, and its tab view is made by ITabGetter.createTabView
 * for the "profile" key.
 */
package com.tuya.smart.personal;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;

import unnamed.TabConfig2;

/**
 * The personal center ("profile") tab of the app shell: the page renders the personal center
 * template, the tab shows the profile icon and title of TabConfig2.
 */
public class PersonalTabGetter implements ITabGetter {

    /**
     * The key createTabView uses to pick this tab's icon and title.
     */
    private static final String TAB_KEY = "profile";
    /**
     * The personal center template, shipped as assets/mist/personal_center.mist.
     */
    private static final String TEMPLATE_NAME = "personal_center.mist";

    @Override
    public Fragment getTabFragment() {
        // A new fragment is built on each call.
        return MistPersonCenterFragment.newInstance(TEMPLATE_NAME, true);
    }

    /**
     * Icon over title; the title takes the nav bar font colour when the tab is selected.
     */
    @Override
    public View getTabView(Context context) {
        return ITabGetter.createTabView(context, TAB_KEY);
    }
}
