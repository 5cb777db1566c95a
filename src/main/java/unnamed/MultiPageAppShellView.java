/*
 * Shows several tab pages in a view pager whose swiping is turned off, with a navigation bar, both
 * driven by a TabSelector. Construction inflates the layout into the given container and builds
 * the selector over the TabManager. It then fills the pager adapter with the selector's fragments,
 * binds the nav bar to the tab and selectable views, and picks a starting tab from the intent's
 * "tab" extra. The selector calls back into selectTab and hideTab, which keep the nav bar and the
 * pager on the same index.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.adapter.AppShellAdapter;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.appshell.view.IAppShellView;
import com.tuya.smart.appshell.widget.NoScrollViewPager;

import java.util.List;

public class MultiPageAppShellView extends AppShell implements IAppShellView {
    private NoScrollViewPager viewPager;
    private AppShellAdapter adapter;
    private TabSelector tabSelector;

    private FamilyNavBar navBar;

    private boolean tabAnimation = true;

    /**
     * Each tab view carries its TabConfig as a tag keyed by the multi-page layout id. A tab
     * without a url switches pages through the selector; a tab with a url is opened through
     * UrlRouter and does not become the current page.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.layout.appshell_activity_multi_page);
            if (tag instanceof TabConfig) {
                TabConfig tabConfig = (TabConfig) tag;
                if (TextUtils.isEmpty(tabConfig.url)) {
                    tabSelector.selectTab(tabConfig.index, tabAnimation);
                } else {
                    UrlRouter.open(activity2, tabConfig.url);
                }
            } else {
                AppLogger.error("AppShellMultiPage", "tab click, unknown error");
            }
        }
    };
    /**
     * Copies of the constructor arguments; the click listener reads activity2 only when a tab is
     * clicked, after the constructor has set it.
     */
    private FragmentActivity activity2;
    private TabManager config2;

    MultiPageAppShellView(FragmentActivity activity, TabManager config, int contentId) {
        super(activity, config, contentId);
        this.activity2 = activity;
        this.config2 = config;
        initViews(contentId);
    }

    @Override
    public void setTabAnimation(boolean showTabAnimation) {
        this.tabAnimation = showTabAnimation;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    @Override
    public void setTabBackground(int background) {
        super.setTabBackground(background);
        navBar.setTabBackgroundColor(background);
    }

    private void initViews(int contentId) {
        ViewGroup controlTabViewGroup = (ViewGroup) activity.findViewById(contentId);
        activity2.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page, controlTabViewGroup, true);
        TabManager config = config2;
        // The selector must exist before the pager and nav bar read its lists, and the initial
        // selection comes last because it drives both of them.
        createPresenter(config);
        setupPager();
        setupNavBar();
        selectInitialTab();
    }

    private void setupPager() {
        adapter = new AppShellAdapter(activity2.getSupportFragmentManager());
        viewPager = (NoScrollViewPager) activity2.findViewById(R.id.app_shell_container);
        viewPager.setScrollEnabled(false);
        viewPager.setAdapter(adapter);
        adapter.addFragments(tabSelector.getFragments());
    }

    private void setupNavBar() {
        navBar = ((FamilyNavBar) activity2.findViewById(R.id.ll_narbar));
        navBar.init(tabSelector.getTabViews(), tabSelector.getSelectableViews());
        navBar.setNavOnClickListener(tabClickListener);
    }

    private void createPresenter(TabManager config) {
        tabSelector = new TabSelector(this, config);
    }

    /**
     * A missing or unknown name yields -1, which TabSelector replaces with tab 0.
     */
    private void selectInitialTab() {
        String tab = activity2.getIntent().getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            tabSelector.selectTab(findTabIndex(tab), false);
        } else {
            tabSelector.selectTab(-1, false);
        }
    }

    /**
     * Returns the index stored in the first config whose name matches, or -1; for fragment tabs
     * that index is the pager position TabManager assigned.
     */
    private int findTabIndex(String name) {
        for (TabConfig tabConfig : config2.getTabConfigs()) {
            if (TextUtils.equals(name, tabConfig.name)) {
                return tabConfig.index;
            }
        }
        return -1;
    }

    @Override
    public void selectTab(int index, boolean isAnimation) {
        navBar.onItem(index, isAnimation);
        viewPager.setCurrentItem(index, isAnimation);
    }

    @Override
    public void hideTab(int index) {
        navBar.offItem(index);
    }

    /**
     * Unlike the initial selection, an unknown tab name here leaves the current tab as it is.
     */
    @Override
    public void handleIntent(Intent intent) {
        String tab = intent.getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            int index = findTabIndex(tab);
            if (index >= 0) {
                tabSelector.selectTab(index, false);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return adapter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        int curItem = viewPager.getCurrentItem();
        return adapter.getItem(curItem);
    }
}
