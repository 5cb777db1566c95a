/*
 * Lists the users who share with this account, is told when a load ends, and shows its empty state
 * when a load failed.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;

/**
 * The page listing the users who share devices with this account.
 */
public interface ISharedReceivedView {

    void updateList(ArrayList<SharedUserInfoBean> users);

    /** The list has loaded, or failed to. */
    void finishLoad();

    /** Shows the page's empty state after a failed load. */
    void reloadBaseView();
}
