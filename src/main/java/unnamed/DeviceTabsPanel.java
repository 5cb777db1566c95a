/*
 * Builds a tab strip linked to a swipeable ViewPager from a layout that the subclass supplies: the
 * constructor inflates the layout, finds both views by the ids the subclass returns, and styles
 * the strip. Callers then add the root view to their own hierarchy and call bindAdapter to supply
 * the pages.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tuya.smart.homepage.family.adapter.BaseRoomDevAdapter;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.lang.ref.WeakReference;

public abstract class DeviceTabsPanel {
    protected View rootView;
    private ScrollViewPager viewPager;
    private IScrollManager scrollManager;
    private PagerSlidingTabStrip tabStrip;
    private WeakReference<Activity> activityRef;
    private int tabOffset;

    public DeviceTabsPanel(Activity activity) {
        activityRef = new WeakReference<>(activity);
        LayoutInflater tempInflate = LayoutInflater.from(activityRef.get());
        // These abstract getters run inside the superclass constructor, before any subclass field
        // is set, so implementations must return constants rather than read subclass state.
        int layoutId = getLayoutId();
        rootView = tempInflate.inflate(layoutId, null);
        int viewPagerId = getViewPagerId();
        // 获取ViewPager
        viewPager = rootView.findViewById(viewPagerId);
        // 设置ViewPager的滚动管理
        scrollManager = new ViewPagerScrollManager(viewPager);

        viewPager.setIScrollManager(scrollManager);
        int tabStripId = getTabStripId();
        tabStrip = rootView.findViewById(tabStripId);
        tabStrip.setAllCaps(false);
        tabStrip.setTabIndicatorWidthFollowText(true);
        tabStrip.setSelectedBold(true);
        tabOffset = DensityUtil2.dp2px(activity, 24.0F);
        // 滚动偏移为 tab 栏宽度的一半加上 24dp
        tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This is recomputed on each layout pass; for a strip 1080 pixels wide, with 24dp
                // at 72 pixels, the offset is 540 + 72 = 612.
                tabStrip.setScrollOffset(tabStrip.getWidth() / 2 + tabOffset);
            }
        });
        tabStrip.setLineWidth(80);
    }


    /**
     * 获取xml 文件id
     */
    protected abstract int getLayoutId();

    /**
     * 获取viewpager id
     */
    protected abstract int getViewPagerId();

    /**
     * 获取tab id
     */
    protected abstract int getTabStripId();

    public View getRootView() {
        return rootView;
    }

    /**
     * 为adapter绑定view
     */
    public void bindAdapter(BaseRoomDevAdapter adapter) {
        // ViewPager 适配器
        viewPager.setAdapter(adapter);
        // viewPager 添加到 tab中
        tabStrip.setViewPager(viewPager);
        // 默认选择第一个tab
        selectFirstPage();
    }

    /**
     * 清除所有tab page
     */
    public void clearPages() {
        // Removes the pager's child views; the adapter set in bindAdapter is not touched.
        viewPager.removeAllViews();
    }

    /**
     * 更新数据
     */
    public void notifyTabsChanged() {
        // Call this after the adapter's set of pages changes, so the strip redraws its tabs.
        tabStrip.notifyDataSetChanged();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void selectFirstPage() {
        viewPager.setCurrentItem(0);
    }
}
