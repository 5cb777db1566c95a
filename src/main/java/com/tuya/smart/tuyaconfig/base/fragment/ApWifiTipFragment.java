/*
 * Shows the AP-mode hint page with two buttons. One opens the system Wi-Fi settings so the user
 * can join the device's hotspot, and the other moves the flow on through ConfigNavigator with this
 * fragment's arguments unchanged. The fragment keeps no state of its own, so the bind step
 * receives exactly what the earlier step put in the arguments.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;

import unnamed.ConfigNavigator;

/**
 * AP mode: asks the user to join the device's hotspot in the Wi-Fi settings, then goes on to bind
 * with the credentials and token it was given (step 10).
 */
public class ApWifiTipFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_ap_wifi_tip, container, false);
        // The clickable root stops taps from falling through to the pairing page below, since the
        // steps are stacked over it.
        view.setClickable(true);
        view.findViewById(R.id.tv_ap_connect_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        view.findViewById(R.id.tv_ap_connected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are handed on as they are, or as null when none were set.
                ConfigNavigator.navigate(10, getArguments());
            }
        });
        return view;
    }

    @Override
    protected String getPageName() {
        return "ApWifiTipFragment";
    }
}
