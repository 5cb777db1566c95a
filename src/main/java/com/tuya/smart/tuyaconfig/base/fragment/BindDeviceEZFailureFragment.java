/*
 * EZ failure screen that reuses the shared failure layout and click handling. It hides the help
 * link when the is_ap_mode_support boolean resource is false. The retry button calls
 * ConfigNavigator.navigateTo(5).
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ConfigNavigator;

public class BindDeviceEZFailureFragment extends BindDeviceFailureFragment implements
        View.OnClickListener {

    private static final String TAG = "BindDeviceAPFailureFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) return null;
        // container is dereferenced here, so this fragment must be placed inside a parent view; a
        // null container throws NullPointerException.
        boolean isSupportAp = container.getResources().getBoolean(R.bool.is_ap_mode_support);
        if (!isSupportAp) {
            // The view stays in the layout with its click listener from initView, but it is hidden
            // and cannot be tapped.
            BaseActivity.setViewGone(view.findViewById(R.id.tv_add_device_help));
        }
        return view;
    }

    @Override
    protected void tryConfigDev() {
        ConfigNavigator.navigateTo(5);
    }
}
