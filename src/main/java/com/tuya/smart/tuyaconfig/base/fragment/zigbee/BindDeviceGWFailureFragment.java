/*
 * Overrides the retry hook so that retrying after a failed bind starts a new configuration run
 * through ConfigNavigator with code 30003.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFailureFragment;

import unnamed.ConfigNavigator;

public class BindDeviceGWFailureFragment extends BindDeviceFailureFragment {
    @Override
    protected void tryConfigDev() {
        ConfigNavigator.startConfig(30003);
    }
}
