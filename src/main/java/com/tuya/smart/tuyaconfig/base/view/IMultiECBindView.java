/*
 * View contract for adding several devices in one session: hide progress, refresh the list of
 * configured devices, then show the success page given the time used.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * A page that adds several devices in one EZ session: the devices added so far, then the success
 * page once the session ends.
 */
public interface IMultiECBindView {
    void hideProgressBar();

    void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen);

    void showSuccessPage(int timeUse);
}
