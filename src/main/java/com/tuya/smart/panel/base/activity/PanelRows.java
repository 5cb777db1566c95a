/*
 * Rebuilds a LinearLayout from a list of MenuBean entries, in list order. Each divider entry
 * becomes an empty view 12dp high, and every other entry is inflated from personal_item_menu with
 * its title and subtitle. Rows report taps through Listener only when a non-null listener is
 * passed.
 */
package com.tuya.smart.panel.base.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.R;

import java.util.List;

/**
 * Fills a vertical list of the panel pages with menu rows (title and value); a divider row is a
 * gap. Rows are clickable when a listener is given.
 */
final class PanelRows {

    interface Listener {
        void onClick(MenuBean menu);
    }

    private PanelRows() {
    }

    static void show(LinearLayout list, List<MenuBean> menus, final Listener listener) {
        // Old rows are removed first, so calling show again replaces the list instead of appending
        // to it.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        // Density turns the 12dp gap into pixels: at density 3.0 the divider view is (int) (12 *
        // 3.0) = 36 px high.
        float density = list.getResources().getDisplayMetrics().density;
        for (final MenuBean menu : menus) {
            if (menu.isDivider()) {
                list.addView(new View(list.getContext()),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (12 * density)));
                continue;
            }
            // Inflating with attachToRoot false keeps the row's layout params from
            // personal_item_menu; the row is added to the list only at the end of the loop.
            View row = inflater.inflate(R.layout.personal_item_menu, list, false);
            ((TextView) row.findViewById(R.id.menu_title)).setText(menu.getTitle());
            CharSequence subTitle = menu.getSubTitle();
            ((TextView) row.findViewById(R.id.menu_subtitle)).setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
            if (listener != null) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop variable is final, so each anonymous listener holds the
                        // MenuBean of its own row, not the last one.
                        listener.onClick(menu);
                    }
                });
            }
            list.addView(row);
        }
    }
}
