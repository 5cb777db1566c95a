/*
 * Turns the configured tabs into fragments and tab views for the shell. Each config names a class
 * implementing ITabGetter, which is loaded by reflection and asked for its fragment and tab view.
 * Configs without such a class, or whose class fails to load, are dropped. The results are split
 * into all tab views, the selectable views that own a fragment, and the fragments themselves; the
 * shells and TabSelector read these lists.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TabManager {

    private List<TabConfig> tabConfigs;

    private List<Fragment> fragments = new ArrayList<>();

    private List<View> tabViews = new ArrayList<>();

    private List<View> selectableViews = new ArrayList<>();

    public TabManager(Context context, String configAssertPath) {
        this.tabConfigs = TabConfigLoader.loadTabConfigs(context, configAssertPath);
        initTabs(context);
    }

    private void initTabs(Context context) {
        List<TabInfoBean> tabInfoBeans = buildTabInfos(context, tabConfigs);

        // With exactly one usable tab, only its fragment is kept and no tab views are listed,
        // which makes AppShell.create choose the single-page shell; a missing fragment there
        // throws.
        if (tabInfoBeans.size() == 1) {
            AppLogger.info("AppShellConfig", "single tab");
            if (tabInfoBeans.get(0).mTabFragment == null) {
                AppLogger.error("AppShellConfig", "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
            fragments.add(tabInfoBeans.get(0).mTabFragment);
        } else {
            // Example: configs A with a fragment, B with only a url and C with a fragment give tab
            // views A, B, C, and selectable views and fragments A, C. The indexes of A and C are
            // rewritten to 0 and 1 to match pager positions, while B keeps its configured index.
            int selectIndex = 0;
            for (TabInfoBean tabInfoBean : tabInfoBeans) {
                if (tabInfoBean.mTabView != null) {
                    // Tabs with neither a url nor a fragment have nothing to show or open and are
                    // skipped.
                    if (!TextUtils.isEmpty(tabInfoBean.mConfig.url) || tabInfoBean.mTabFragment != null) {
                        tabViews.add(tabInfoBean.mTabView);

                        if (tabInfoBean.mTabFragment != null) {
                            fragments.add(tabInfoBean.mTabFragment);
                            selectableViews.add(tabInfoBean.mTabView);
                            tabInfoBean.mConfig.index = selectIndex;
                            selectIndex++;
                        }
                    } else {
                        AppLogger.info("AppShellConfig", "no valid url or fragment");
                    }
                } else {
                    AppLogger.info("AppShellConfig", "no valid BaseTabView: " + tabInfoBean.mConfig.tabGetter);
                }
            }
        }
    }

    private List<TabInfoBean> buildTabInfos(Context context, List<TabConfig> tabConfigs) {
        List<TabInfoBean> tabInfoBeans = new ArrayList<>();
        for (TabConfig tabConfig : tabConfigs) {
            TabInfoBean tabInfoBean = new TabInfoBean();
            tabInfoBean.mConfig = tabConfig;
            if (!TextUtils.isEmpty(tabConfig.tabGetter)) {
                // 通过反射类加载器加载类
                try {
                    // The class needs an accessible no-argument constructor; any exception here
                    // drops the config.
                    Class gratClz = getClass().getClassLoader().loadClass(tabConfig.tabGetter);
                    ITabGetter kv = (ITabGetter) gratClz.newInstance();
                    tabInfoBean.mTabFragment = kv.getTabFragment();
                    tabInfoBean.mTabView = kv.getTabView(context);
                    if (tabInfoBean.mTabView != null) {
                        // The config is attached under the multi-page layout id so the tab click
                        // listener can read it back.
                        tabInfoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, tabConfig);
                    } else {
                        AppLogger.debug("AppShellConfig", "parser tabGetter tabview is null: " + tabConfig.tabGetter);
                    }

                    tabInfoBeans.add(tabInfoBean);

                    AppLogger.debug("AppShellConfig", "parser tabGetter finish: " + tabConfig.tabGetter);
                } catch (Exception e) {
                    AppLogger.error("AppShellConfig", "parser tab config failed : " + tabConfig.tabGetter + ", exception: " + e);
                }
            } else {
                AppLogger.error("AppShellConfig", "tabGetter is null: " + tabConfig.name);
            }
        }
        return tabInfoBeans;
    }

    public List<TabConfig> getTabConfigs() {
        return tabConfigs;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<View> getTabViews() {
        return tabViews;
    }

    public List<View> getSelectableViews() {
        return selectableViews;
    }
}
