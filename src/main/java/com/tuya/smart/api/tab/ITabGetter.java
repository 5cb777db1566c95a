package com.tuya.smart.api.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Gives a tab of the app shell: its page and its view in the nav bar. tab_config.json names the
 * class of each tab.
 */
public interface ITabGetter {

    Fragment getTabFragment();

    View getTabView(Context context);
}
