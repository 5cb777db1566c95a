/*
 * Adds handlers for a card with few items: toggling a home item's sub-items, tapping a frequently
 * used function, and tapping the share-device help link. Each one forwards to the inherited
 * presenter only when one has been set.
 */
package com.tuya.smart.homepage.controller;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

public class HomepageFewStyleController extends BaseHomepageController {

    public HomepageFewStyleController(MistItem mistItem) {
        super(mistItem);
    }

    public void showUsefulFunc(NodeEvent event, Object data) {
        if (null != mPresenter) {
            mPresenter.onSubItemsToggle((HomeItemUIBean) data);
        }
    }


    /**
     * 常用功能点击事件
     */
    public void onSubItemClick(NodeEvent event, Object data) {
        // This handler casts its data to HomeItemDeviceUiBean, whereas the toggle handler expects
        // a HomeItemUIBean.
        if (null != mPresenter) {
            mPresenter.onDeviceItemClick((HomeItemDeviceUiBean) data);
        }
    }

    public void onShareDeviceHelpClick(NodeEvent event, Object data) {
        if (null != mPresenter) {
            mPresenter.openFriendShare();
        }
    }


}
