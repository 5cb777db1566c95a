/*
 * Receives the users a device or group is shared with, to list them.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

/**
 * The page listing the users a device (or a group) is shared with.
 */
public interface IDevShareEditView {

    void updateShareList(List<SharedUserInfoBean> shareUsers);
}
