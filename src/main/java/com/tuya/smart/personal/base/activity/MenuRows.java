/*
 * Builds the rows of a settings-style page into a LinearLayout from a list of MenuBean, replacing
 * whatever the layout held. Each bean becomes either a fixed gap or an inflated row followed by a
 * one-pixel line. A row with switch mode 1 or 2 reports toggles through Listener.onSwitch; any
 * other row reports taps through Listener.onClick. Callers rebuild the whole list each time new
 * beans arrive.
 */
package com.tuya.smart.personal.base.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * Fills a vertical list of the personal pages with menu rows: title, value and, for switch mode
 * 1 (on) or 2 (off), a switch. A divider row is a gap.
 */
final class MenuRows {

    /**
     * Callback for the rows; each row calls exactly one of the two methods, chosen by its switch
     * mode.
     */
    interface Listener {
        void onClick(MenuBean menu);

        void onSwitch(MenuBean menu, boolean checked);
    }

    private MenuRows() {
    }

    static void show(LinearLayout list, List<MenuBean> menus, final Listener listener) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        float density = list.getResources().getDisplayMetrics().density;
        for (final MenuBean menu : menus) {
            if (menu.isDivider()) {
                View gap = new View(list.getContext());
                // The gap is 12 dp converted to pixels: at density 2.0 it is 24 px high.
                list.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (12 * density)));
                continue;
            }
            View row = inflater.inflate(R.layout.personal_item_menu, list, false);
            ((TextView) row.findViewById(R.id.menu_title)).setText(menu.getTitle());
            CharSequence subTitle = menu.getSubTitle();
            ((TextView) row.findViewById(R.id.menu_subtitle)).setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
            Switch toggle = (Switch) row.findViewById(R.id.menu_switch);
            if (menu.getSwitchMode() == 1 || menu.getSwitchMode() == 2) {
                toggle.setVisibility(View.VISIBLE);
                // The state is set before the listener is attached, so filling the row doesn't
                // fire onSwitch.
                toggle.setChecked(menu.getSwitchMode() == 1);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The bean is updated first, so the listener and any later rebuild see the
                        // new mode: checked gives 1, unchecked gives 2.
                        menu.setSwitchMode(isChecked ? 1 : 2);
                        listener.onSwitch(menu, isChecked);
                    }
                });
            } else {
                // Rows without a switch take taps on the whole row; switch rows get no row click
                // listener.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(menu);
                    }
                });
            }
            list.addView(row);
            View line = new View(list.getContext());
            line.setBackgroundResource(R.color.personal_center_line);
            // The divider is one physical pixel high and is not scaled by density.
            list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
