/*
 * Answers IScrollManager from the pager's live adapter, so the answer changes as pages are added
 * or removed.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tuya.smart.uispecs.component.IScrollManager;

/**
 * Lets a pager swipe while it has more than one page.
 */
public class ViewPagerScrollManager implements IScrollManager {

    private final ViewPager viewPager;

    public ViewPagerScrollManager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean canScroll() {
        // No adapter, or a count of 0 or 1, gives false; a count of 2 gives true.
        return viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
    }
}
