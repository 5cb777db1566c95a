package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.EzDeviceConfigPresenter;

/**
 * EZ pairing: the device, blinking quickly, listens for the Wi-Fi credentials and the token that
 * the phone sends over the air. A switch to AP mode opens the AP page.
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_ez_config_title);
    }

    @Override
    public void changeToOtherMode() {
        Intent intent = new Intent(this, DeviceApConfigActivity.class);
        intent.putExtras(getIntent());
        ActivityUtils.startActivity(this, intent, 0, true);
    }

    @Override
    public void initMenu() {
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new EzDeviceConfigPresenter(context, view);
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    protected String getPageName() {
        return "DeviceEzConfigActivity";
    }
}
