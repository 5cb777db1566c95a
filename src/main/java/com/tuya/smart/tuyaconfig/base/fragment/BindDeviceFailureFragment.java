/*
 * Shared base for the pairing-failure screens. It inflates a layout with a retry link and a help
 * link, reads optional AP and EZ help URLs from the fragment arguments, and routes clicks by view
 * id. Retry goes to tryConfigDev in each subclass. Help opens ConfigHelpActivity with both URLs
 * and fixed display flags. onAttach sets mActivity from the context, and onCreateView sets it
 * again from getActivity.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.UmengHelper;

public abstract class BindDeviceFailureFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AddDeviceFailureFragment";

    protected View mContentView;
    protected FragmentActivity mActivity;
    /**
     * Used as argument keys and as extra keys on the help Intent, so ConfigHelpActivity receives
     * the values under the same names.
     */
    public static final String AP_HELP_URL = "AP_HELP_URL";
    public static final String EZ_HELP_URL = "EZ_HELP_URL";
    private String mApHelpUrl;
    private String mEzHelpUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.config_fragment_bind_device_failure, container, false);
        mActivity = getActivity();
        initToolbar(mContentView);
        initView(mContentView);
        Bundle argument = getArguments();
        // With no arguments, both URLs stay null and reach the help screen as null extras.
        if (argument != null) {
            mEzHelpUrl = argument.getString(EZ_HELP_URL);
            mApHelpUrl = argument.getString(AP_HELP_URL);
        }
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    /**
     * Both views must exist in the inflated layout, or findViewById returns null and setting the
     * listener throws.
     */
    public void initView(View view) {
        view.findViewById(R.id.tv_try_add).setOnClickListener(this);
        view.findViewById(R.id.tv_add_device_help).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_try_add) {
            tryConfigDev();
        } else if (v.getId() == R.id.tv_add_device_help) {
            goForHelp();
        }
    }

    public void goForHelp() {
        // Logs an analytics event before the help screen starts.
        UmengHelper.event(mActivity, "event_netWorking_hel");
        Intent intent = new Intent(mActivity, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra(AP_HELP_URL, mApHelpUrl);
        intent.putExtra(EZ_HELP_URL, mEzHelpUrl);
        // The title comes from a string resource, so mActivity must already be set by onAttach or
        // onCreateView.
        intent.putExtra("Title", mActivity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", "https://smartapp.example/app/help");
        mActivity.startActivity(intent);
    }

    /**
     * Run by the retry link; each subclass supplies where configuration restarts.
     */
    protected abstract void tryConfigDev();
}
