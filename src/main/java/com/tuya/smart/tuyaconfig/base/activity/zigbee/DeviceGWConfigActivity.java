/*
 * Gateway configuration page on BaseDeviceConfigActivity. It supplies a gateway presenter, returns
 * RESULT_CANCELED to the caller on a mode change, and on finishActivity only clears fragments,
 * leaving the page open.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.DeviceGWConfigPresenter;

public class DeviceGWConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public void changeToOtherMode() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void initMenu() {
    }


    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Stored in the inherited mPresenter as well as returned.
        mPresenter = new DeviceGWConfigPresenter(context,view);
        return mPresenter;
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    public void finishActivity() {
        clearFragments();
    }
}
