/*
 * Shows one share: the devices in it, and the other user's account name with the remark name given
 * to them.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.personal.base.bean.SharedDevicesInfoBean;

import java.util.List;

/**
 * The page of one share: the other user's names and the devices shared.
 */
public interface ISelectShareDevsDetailsView {

    void updateShareDevsList(List<SharedDevicesInfoBean> devices);

    void setSharedUserInfo(String userName, String remarkName);
}
