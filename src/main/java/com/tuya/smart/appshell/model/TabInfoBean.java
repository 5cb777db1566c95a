/*
 * Per-tab record linking a tab's view, its fragment and its TabConfig, all held in public, mutable
 * fields.
 */
package com.tuya.smart.appshell.model;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.appshell.config.TabConfig;

import unnamed.BaseTabInfo;

public class TabInfoBean  extends BaseTabInfo {
    //   tab页对应的 view
    public  View mTabView;
    //   tab页对应的 fragment
    public Fragment mTabFragment;
    //   tab页的配置信息
    public TabConfig mConfig;
}
