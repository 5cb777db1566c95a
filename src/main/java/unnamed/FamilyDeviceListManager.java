/*
 * Builds a vertical layout in code: a horizontally scrolling row of room tabs above a ViewPager
 * that fills the remaining space. The caller sets the room adapter, then calls
 * notifyRoomDataChanged whenever the rooms change to rebuild the tabs. Tab clicks move the pager
 * and page changes restyle the tabs through markTab, which keeps the two in step.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The devices of a home by room: a row of room tabs over a pager with one page per room, the pages
 * coming from the room adapter set.
 */
public class FamilyDeviceListManager {

    private final Activity mActivity;
    private final LinearLayout mContentView;
    private final LinearLayout mTabs;
    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;

    public FamilyDeviceListManager(Activity activity) {
        mActivity = activity;
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HorizontalScrollView tabScroller = new HorizontalScrollView(activity);
        mTabs = new LinearLayout(activity);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        tabScroller.addView(mTabs);
        mContentView.addView(tabScroller);
        mViewPager = new ViewPager(activity);
        // The generated id gives the pager a unique view id, which fragment-based pager adapters
        // and state saving depend on.
        mViewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 lets the pager take all the height that the tab row leaves.
        mContentView.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
    }

    public void setRoomViewPagerAdapter(PagerAdapter adapter) {
        // Tabs are not built here, so notifyRoomDataChanged must follow for them to appear.
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The rooms changed: the tabs are made anew from the adapter's page titles.
     */
    public void notifyRoomDataChanged() {
        mTabs.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The index is copied to a final local so that each click listener keeps its own
            // index.
            final int position = i;
            TextView tab = new TextView(mActivity);
            tab.setText(mAdapter.getPageTitle(i));
            // 12dp converted to pixels: at density 3, each side gets 36px.
            int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab);
        }
        // Restyles the tabs for the current page, since no page-change event fires when only the
        // tabs are rebuilt.
        markTab(mViewPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // The selected tab is fully opaque and the others are at half alpha, and a position
            // past the last tab marks none.
            mTabs.getChildAt(i).setSelected(i == position);
            ((TextView) mTabs.getChildAt(i)).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    public void onDestroy() {
        mViewPager.setAdapter(null);
    }
}
