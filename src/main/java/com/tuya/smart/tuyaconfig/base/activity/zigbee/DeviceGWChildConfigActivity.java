/*
 * Configuration page for a sub-device under a gateway, built on BaseDeviceConfigActivity with its
 * own presenter and the gateway's id. onCreate calls mPresenter.setDevId right after
 * super.onCreate, so getPresenter must already have run by then. The status-light option opens the
 * binding fragment for that gateway.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.DeviceGWChildConfigPresenter;

public class DeviceGWChildConfigActivity extends BaseDeviceConfigActivity {

    private final String TAG = "DeviceGWChildConfigActivity";

    private View mBackgroundView;
    private TextView mCancelTv;
    private View mRlMessageTip;
    private DeviceGWChildConfigPresenter mPresenter;
    private String mDevId;

    /**
     * Reports RESULT_CANCELED to the caller and closes.
     */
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
        // Kept in a field as well as returned, so onCreate can pass it the gateway id.
        mPresenter = new DeviceGWChildConfigPresenter(this, view);
        return mPresenter;
    }

    @Override
    public void goToOtherModeByCamera() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mDevId = getIntent().getStringExtra("devid");
        mPresenter.setDevId(mDevId);
    }

    private void initView() {
        mBackgroundView = findViewById(R.id.rl_bg);
        mRlMessageTip = findViewById(R.id.rl_message_tip);
        // The page's own "next" (see BaseDeviceConfigActivity.onPostCreate): a sub-device needs no
        // Wi-Fi, so it goes on to the binding under the gateway.
        findViewById(R.id.status_light_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDevId is read when the click happens, so it is set by then even though initView
                // runs before onCreate assigns it.
                Bundle args = new Bundle();
                args.putString("devid", mDevId);
                GWChildBindDeviceFragment bind = new GWChildBindDeviceFragment();
                bind.setArguments(args);
                addFragmentWithDefaultAnimation(bind);
            }
        });
    }

    /**
     * Only clears fragments; the activity itself stays open.
     */
    @Override
    public void finishActivity() {
        clearFragments();
    }
}
