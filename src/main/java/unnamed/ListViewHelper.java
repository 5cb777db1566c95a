/*
 * Sets a list view's layout height to the total height of all its rows. A list inside a scroll
 * view then shows every row without scrolling on its own.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list view that sits in a scroll view to the height of all its rows.
 */
public final class ListViewHelper {

    private ListViewHelper() {
    }

    public static void updateListView(Context context, ListView listView, boolean withDividers) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each row may be at most as wide as the list and has unbounded height, so it reports its
        // full wrapped height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        if (withDividers) {
            // Dividers sit only between rows. Five rows with a 2 px divider add 8 px. max(0, ...)
            // keeps an empty list from adding a negative amount.
            height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            params.height = height;
            listView.setLayoutParams(params);
        }
    }
}
