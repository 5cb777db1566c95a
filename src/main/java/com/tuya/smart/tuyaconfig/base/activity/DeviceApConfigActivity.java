package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.ApConfigPresenter;
import unnamed.DeviceConfigPresenter;

/**
 * AP pairing: the device, blinking slowly, opens a hotspot; the phone joins it and hands over the
 * Wi-Fi credentials and the token. A switch to EZ mode opens the EZ page.
 */
public class DeviceApConfigActivity extends BaseDeviceConfigActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_ap_config_title);
    }

    @Override
    public void changeToOtherMode() {
        Intent intent = new Intent(this, DeviceEzConfigActivity.class);
        intent.putExtras(getIntent());
        ActivityUtils.startActivity(this, intent, 0, true);
    }

    @Override
    public void initMenu() {
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new ApConfigPresenter(context, view);
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    protected String getPageName() {
        return "DeviceApConfigActivity";
    }
}
