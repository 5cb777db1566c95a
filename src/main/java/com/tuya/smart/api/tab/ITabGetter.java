/*
 * Contract for one app tab: its Fragment and its nav bar View. The static createTabView builds a
 * standard nav bar view for a key from TabConfig2 settings. The view is a vertical, centred
 * LinearLayout holding an icon above a title.
 */
package com.tuya.smart.api.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.TabConfig2;

/**
 * Gives a tab of the app shell: its page and its view in the nav bar. tab_config.json names the
 * class of each tab.
 */
public interface ITabGetter {

    Fragment getTabFragment();

    View getTabView(Context context);

    /**
     * The nav bar view of the tab whose TabConfig2 key is given: icon over title; the title takes
     * the nav bar font colour when the tab is selected.
     */
    static View createTabView(Context context, String key) {
        TabConfig2 config = TabConfig2.getInstance();
        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(LinearLayout.VERTICAL);
        tabView.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(context);
        // A custom drawable of 0 means none is set, so the default is tried next. If that is also
        // 0 the icon stays empty but is still added, keeping the title in place.
        int drawable = config.getCustomDrawable(key);
        if (drawable == 0) {
            drawable = config.getDefaultDrawable(key);
        }
        if (drawable != 0) {
            icon.setImageResource(drawable);
        }
        tabView.addView(icon);

        TextView title = new TextView(context);
        title.setText(config.getTitle(context, key));
        // The selected state is listed first because ColorStateList uses the first set that
        // matches. The empty set matches every other state and gives the normal colour.
        title.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{config.getNavBarFontColor(context), config.getNormalColor(context)}));
        tabView.addView(title);
        return tabView;
    }
}
