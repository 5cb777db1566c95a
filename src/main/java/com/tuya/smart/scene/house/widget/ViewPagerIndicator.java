/*
 * Keeps a row of dots in step with a ViewPager that sits in the same parent as the dot layout.
 * Each page callback stores the page index and rebuilds the row. Dots are added or removed to
 * match the adapter's count at that moment, and only the dot at the stored index is marked
 * selected.
 */
package com.tuya.smart.scene.house.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.scene.R;

/**
 * 页面指示点：每页一个点，当前页的点选中。页数取自和点布局放在一起的 ViewPager
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final Context context;
    private final LinearLayout dotLayout;
    private int current;

    public ViewPagerIndicator(Context context, LinearLayout dotLayout, int current) {
        this.context = context;
        this.dotLayout = dotLayout;
        this.current = current;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, position is the page at the left edge, so the selected dot follows that
        // page until the next one settles.
        current = position;
        updateDots();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        updateDots();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateDots() {
        int count = pageCount();
        while (dotLayout.getChildCount() > count) {
            dotLayout.removeViewAt(dotLayout.getChildCount() - 1);
        }
        // Six density-independent pixels, truncated. At density 2 a dot is 12 px with 6 px
        // margins; at 1.5 it is 9 px with 4 px margins after integer division.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        while (dotLayout.getChildCount() < count) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dot.setBackgroundResource(R.drawable.scene_dot);
            dotLayout.addView(dot, params);
        }
        for (int i = 0; i < count; i++) {
            dotLayout.getChildAt(i).setSelected(i == current);
        }
    }

    private int pageCount() {
        ViewGroup parent = (ViewGroup) dotLayout.getParent();
        // Takes the first ViewPager among the dot layout's siblings. With no parent, no ViewPager
        // or no adapter, the count is 0 and every dot is removed.
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewPager) {
                PagerAdapter adapter = ((ViewPager) parent.getChildAt(i)).getAdapter();
                return adapter == null ? 0 : adapter.getCount();
            }
        }
        return 0;
    }
}
