package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter;
import unnamed.QcBindDevicePresenter;

/**
 * Pairing in QC mode: the device read the Wi-Fi credentials and the token from the QR code on the phone.
 */
public class QCBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new QcBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    protected String getPageName() {
        return "QCBindDeviceFragment";
    }
}
