/*
 * Plugs AP-mode pairing into the shared BindDeviceFragment page by supplying an
 * ApBindDevicePresenter. That presenter then moves the page's status text through this fragment,
 * which acts as its view.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter;
import unnamed.ApBindDevicePresenter;

/**
 * Pairing in AP mode: the phone hands the Wi-Fi credentials and the token to the device over its hotspot.
 */
public class APBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new ApBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    protected String getPageName() {
        return "APBindDeviceFragment";
    }
}
