package com.tuya.smart.personal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;

import unnamed.TabConfig2;

/**
 * The personal center ("profile") tab of the app shell: the page renders the personal center
 * template, the tab shows the profile icon and title of TabConfig2.
 */
public class PersonalTabGetter implements ITabGetter {

    private static final String TAB_KEY = "profile";
    /**
     * The personal center template, shipped as assets/mist/personal_center.mist.
     */
    private static final String TEMPLATE_NAME = "personal_center.mist";

    @Override
    public Fragment getTabFragment() {
        return MistPersonCenterFragment.newInstance(TEMPLATE_NAME, true);
    }

    /**
     * Icon over title; the title takes the nav bar font colour when the tab is selected.
     */
    @Override
    public View getTabView(Context context) {
        TabConfig2 config = TabConfig2.getInstance();
        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(LinearLayout.VERTICAL);
        tabView.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(context);
        int drawable = config.getCustomDrawable(TAB_KEY);
        if (drawable == 0) {
            drawable = config.getDefaultDrawable(TAB_KEY);
        }
        if (drawable != 0) {
            icon.setImageResource(drawable);
        }
        tabView.addView(icon);

        TextView title = new TextView(context);
        title.setText(config.getTitle(context, TAB_KEY));
        title.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{config.getNavBarFontColor(context), config.getNormalColor(context)}));
        tabView.addView(title);
        return tabView;
    }
}
