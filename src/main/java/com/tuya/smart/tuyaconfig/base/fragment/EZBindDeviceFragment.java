package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter;
import unnamed.EzBindDevicePresenter;

/**
 * Pairing in EZ mode: the phone sends the Wi-Fi credentials and the token over the air.
 */
public class EZBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new EzBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    protected String getPageName() {
        return "EZBindDeviceFragment";
    }
}
