/*
 * Builds a tabbed device pager view. The constructor inflates the layout and configures the view
 * pager and its tab strip; bindAdapter later connects an adapter and shows the first tab. Only a
 * weak reference to the activity is kept, used for inflation, and releaseActivity drops it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.homepage.family.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public class DevListHolder {
    protected View rootView;
    private WeakReference<Activity> activityRef;
    private ScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private IScrollManager scrollManager;

    /**
     * Calls the overridable id getters during construction, so a subclass override runs before
     * that subclass's own fields are set and should return constants. The layout must hold a
     * ScrollViewPager and a PagerSlidingTabStrip under those ids, or the casts fail.
     */
    public DevListHolder(Activity mActivity) {
        this.activityRef = new WeakReference<>(mActivity);
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        rootView = inflater.inflate(getLayoutId(), null);
        viewPager = (ScrollViewPager) rootView.findViewById(getViewPagerId());
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        scrollManager = new ViewPagerScrollManager(viewPager);
        viewPager.setIScrollManager(scrollManager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(getTabStripId());
        tabStrip.setAllCaps(false);
        tabStrip.setTabIndicatorWidthFollowText(true);
        tabStrip.setAllTabTextBold(true);
    }

    public void releaseActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void bindAdapter(BaseRoomDevAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The tab strip reads its tabs from the pager, so it is attached only after the adapter is
        // set.
        tabStrip.setViewPager(viewPager);
        selectFirstPage();
    }

    public void notifyDataChanged() {
        tabStrip.notifyDataSetChanged();
    }

    public void selectFirstPage() {
        viewPager.setCurrentItem(0);
    }


    protected int getLayoutId() {
        return R.layout.scene_activity_family_dev_list;
    }


    protected int getViewPagerId() {
        return R.id.viewpager;
    }


    protected int getTabStripId() {
        return R.id.pager_sliding_tab;
    }
}
