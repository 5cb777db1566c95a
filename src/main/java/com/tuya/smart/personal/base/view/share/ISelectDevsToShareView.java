package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * The page where the devices of the current home are ticked for sharing.
 */
public interface ISelectDevsToShareView {

    /** homeBean is null when the home is not loaded. */
    void updateDeviceShareList(HomeBean homeBean);
}
