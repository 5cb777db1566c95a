/*
 * Shows a fixed help page with a toolbar, title and up navigation; it holds no state and loads
 * nothing.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;

import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The help a device's share row opens for a device that isn't a Wi-Fi device (route
 * "not_share_support_help"): such devices can't be shared.
 */
public class NotShareSupportHelpActivity extends BaseActivity {
    private static final String TAG = "NotShareSupportHelpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_not_share_support_help);
        initToolbar();
        setTitle(R.string.personal_share_not_support_title);
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Gives BaseActivity this page's identifier, which here is the class name.
     */
    @Override
    protected String getPageName() {
        return TAG;
    }
}
