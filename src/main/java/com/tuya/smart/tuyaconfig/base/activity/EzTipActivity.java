package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.EzConfigPresenter;

/**
 * The pairing tips of a scanned Bluetooth type: the type's tips (EzConfigPresenter, its EZ tips kept
 * under "device_type_config_json"), whose "next" opens the search for Bluetooth devices ("bleConfig").
 */
public class EzTipActivity extends BaseDeviceConfigActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_add_device_sort);
    }

    @Override
    public void changeToOtherMode() {
    }

    @Override
    public void initMenu() {
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new EzConfigPresenter(context, view);
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    protected String getPageName() {
        return "EzTipActivity";
    }
}
