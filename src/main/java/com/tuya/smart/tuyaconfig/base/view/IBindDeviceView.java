/*
 * Implemented by BindDeviceFragment, whose presenter calls these methods as pairing moves forward.
 * showToast reports messages outside that sequence.
 */
package com.tuya.smart.tuyaconfig.base.view;

/**
 * A page that shows a device being paired: searching, found, registered, ready.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();

    void showToast(String msg);
}
