/*
 * Failure screen for this pairing mode. Like the AP variant, on attach it removes the current
 * Wi-Fi network when the phone is joined to the device's access point. The retry button calls
 * ConfigNavigator.navigateTo(15).
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.view.View;

import com.tuya.smart.android.device.utils.WiFiUtil;

import unnamed.ConfigNavigator;
import unnamed.DeviceConfigHelper;

/**
 * 配网失败
 */
public class BindDeviceQCFailureFragment extends BindDeviceFailureFragment implements
        View.OnClickListener {

    private static final String TAG = "BindDeviceQCFailureFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String currentSSID = WiFiUtil.getCurrentSSID(context);
        // Removes the network only when the phone is on the device's access point; otherwise the
        // user's normal Wi-Fi is left alone.
        if (DeviceConfigHelper.isDeviceApConnected(context)) {
            WiFiUtil.removeNetwork(context, currentSSID);
        }
    }

    @Override
    protected void tryConfigDev() {
        ConfigNavigator.navigateTo(15);
    }
}
