/*
 * Supplies the family device-list layout and its pager and tab ids to DeviceTabsPanel, then looks
 * up the app bar and a tools row in the same inflated view.
 */
package unnamed;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.homepage.R;

/**
 * 主要是提供了对ViewPager的操作
 * <p>
 * 为tab加viewpage左右滑动效果
 */
public class FamilyDevTabsView extends DeviceTabsPanel {

    // AppBarLayout 这个需要协调布局CoordinatorLayout 进行组织view
    private AppBarLayout appBarLayout;
    private LinearLayout toolsLayout;

    public FamilyDevTabsView(Activity activity) {
        super(activity);
        // rootView is already inflated by the superclass constructor, so these lookups are valid
        // here.
        appBarLayout = rootView.findViewById(R.id.abl_header);
        toolsLayout = rootView.findViewById(R.id.ll_tools);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_layout_family_dev_list;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected int getTabStripId() {
        return R.id.pager_sliding_tab;
    }

    public void setRoomSetListener(View.OnClickListener onClickListener) {
        // The room-settings icon is made visible whenever a listener is set.
        rootView.findViewById(R.id.iv_room_set).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_room_set).setOnClickListener(onClickListener);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * 显示工具栏并添加视图
     */
    public void addToolsView(View view) {
        toolsLayout.setVisibility(View.VISIBLE);
        // Each call appends another child, and earlier views stay in place.
        toolsLayout.addView(view);
    }

    public LinearLayout getToolsLayout() {
        return toolsLayout;
    }
}
