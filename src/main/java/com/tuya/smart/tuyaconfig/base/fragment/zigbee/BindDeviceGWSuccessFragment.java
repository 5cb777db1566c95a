/*
 * Success screen for a gateway bind that replaces the inherited finish button behaviour. A tap
 * either hands the collected room choices to the presenter, or ends the page. Before ending, a
 * Zigbee gateway also reports its bound gateway id and clears the device cache.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.ConfigNavigator;
import unnamed.DeviceCacheManager;

public class BindDeviceGWSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initView(root);
        return root;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // setOnClickListener replaces any listener the base initView set, so this handler fully
        // decides what the finish button does.
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With rooms chosen, the presenter gets the map and the page is not finished here;
                // only an empty map leads to finishAndBackActivity.
                if (roomMap.size() > 0) {
                    mPresenter.addDevicesToRooms(roomMap);
                } else {
                    if (isZigbee && isGateway) {
                        // The id comes from the fragment arguments and is also stored in the
                        // inherited gatewayId field; an empty or missing id skips the report and
                        // the cache clear but still finishes.
                        gatewayId = getArguments().getString("gateway_id");
                        if (!TextUtils.isEmpty(gatewayId)) {
                            ConfigNavigator.onGatewayBound(gatewayId);
                            DeviceCacheManager.getInstance().clearBoundDevices();
                        }
                    }
                    finishAndBackActivity();
                }
            }
        });
    }
}
