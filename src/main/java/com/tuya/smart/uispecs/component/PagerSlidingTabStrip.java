/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout held by the scroll
 * view, and keeps the selection in step with the ViewPager. A tab tap sets the pager's current
 * item, and the pager's page-selected callback calls select. select then restyles the tabs,
 * scrolls the strip and invalidates, so that onDraw paints the indicator under the selected tab.
 * The style setters only store flags: allCaps takes effect at the next notifyDataSetChanged, bold
 * at the next select, and line width at the next draw. For that reason they belong before
 * setViewPager.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, with a line under the selected one; tapping a
 * tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; its children are the tabs in page order, so a child index
     * equals a page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private boolean allCaps = true;
    private boolean indicatorFollowsText;
    private boolean selectedBold;
    private boolean allBold;
    /**
     * Pixels kept between the strip's left edge and the selected tab's centre when scrolling to
     * it; see select.
     */
    private int scrollOffset;
    private int lineWidth;
    /**
     * Page index whose tab gets the indicator; select and onDraw both tolerate an index with no
     * tab.
     */
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to the strip's width when the tabs are narrower than
        // the strip.
        setFillViewport(true);
        // A scroll view skips onDraw by default; without this line the indicator would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(Color.BLACK);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTabIndicatorWidthFollowText(boolean follow) {
        indicatorFollowsText = follow;
    }

    public void setSelectedBold(boolean bold) {
        selectedBold = bold;
    }

    public void setAllTabTextBold(boolean bold) {
        allBold = bold;
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    /**
     * The width of the line under the selected tab, in pixels; 0 for the tab's width.
     */
    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds one more listener to the pager; none is ever removed here.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The 12 dp horizontal padding per tab, in pixels; for example, density 2 gives 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener captures its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab; upper-casing uses the default locale and turns
            // the title into a plain String, dropping any spans.
            tab.setText(title == null ? "" : allCaps ? title.toString().toUpperCase() : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Styles the fresh tabs and places the indicator on the pager's current page.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // Bold when every tab is bold, or when this is the selected tab and selected-bold is
            // on; && binds before ||.
            tab.setTypeface(null, allBold || selectedBold && i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's centre scrollOffset px from the left edge, clamped at 0; for example,
            // left 300, width 100 and offset 50 give a scroll of 300.
            smoothScrollTo(Math.max(0, tab.getLeft() - scrollOffset + tab.getWidth() / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (tab == null) {
            return;
        }
        // An explicit lineWidth wins; otherwise the line is half the tab when following text, else
        // the whole tab, so a 200 px tab gives 100 or 200.
        int width = lineWidth > 0 ? lineWidth : indicatorFollowsText ? tab.getWidth() / 2 : tab.getWidth();
        int center = tab.getLeft() + tab.getWidth() / 2;
        float density = getResources().getDisplayMetrics().density;
        // A bar 3 dp high along the strip's bottom edge, centred under the selected tab.
        canvas.drawRect(center - width / 2f, getHeight() - 3 * density, center + width / 2f, getHeight(), linePaint);
    }
}
