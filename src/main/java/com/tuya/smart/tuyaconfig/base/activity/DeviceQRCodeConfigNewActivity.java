package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.QrCodeConfigPresenter;

/**
 * QR code pairing of a device whose own code was scanned: binding starts straight away from the
 * uuid in the "extra_device_qrcode_uuid" extra.
 */
public class DeviceQRCodeConfigNewActivity extends BaseDeviceConfigActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_qrcode_config_title);
    }

    @Override
    public void changeToOtherMode() {
    }

    @Override
    public void initMenu() {
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new QrCodeConfigPresenter(context, view);
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    protected String getPageName() {
        return "DeviceQRCodeConfigNewActivity";
    }
}
