/*
 * AP-mode failure screen built on the shared failure fragment. On attach it removes the phone's
 * current Wi-Fi network if that network is the device's access point. The retry button calls
 * ConfigNavigator.navigateTo(6).
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.view.View;

import com.tuya.smart.android.device.utils.WiFiUtil;

import unnamed.ConfigNavigator;
import unnamed.DeviceConfigHelper;

public class BindDeviceAPFailureFragment extends BindDeviceFailureFragment implements View.OnClickListener {

    private static final String TAG = "BindDeviceAPFailureFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String currentSSID = WiFiUtil.getCurrentSSID(context);
        // The SSID is captured before the check, so the network removed is the one the phone was
        // joined to at attach time.
        if (DeviceConfigHelper.isDeviceApConnected(context)) {
            WiFiUtil.removeNetwork(context, currentSSID);
        }
    }

    @Override
    protected void tryConfigDev() {
        ConfigNavigator.navigateTo(6);
    }

}
