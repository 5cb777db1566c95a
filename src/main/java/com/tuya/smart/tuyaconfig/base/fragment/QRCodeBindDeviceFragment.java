package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter;
import unnamed.ConfigFailurePresenter;

/**
 * Pairing in a device known by the uuid of its QR code is bound to the current home.
 */
public class QRCodeBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new ConfigFailurePresenter(getActivity(), this, this);
    }

    @Override
    protected String getPageName() {
        return "QRCodeBindDeviceFragment";
    }
}
