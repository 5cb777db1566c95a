/*
 * Supplies the gateway connection step on top of BaseDeviceConfigActivity. It provides a
 * DeviceGWConfigPresenter as the config presenter, sets the toolbar title, and wires the
 * status_light_option view to open ScanZigbeeGatewayActivity. Switching to another mode sets
 * result 0 and closes, while the menu and camera hooks do nothing here.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.utils.ActivityUtils;

import unnamed.DeviceConfigPresenter;
import unnamed.DeviceGWConfigPresenter;

public class NewDeviceGWConfigActivity extends BaseDeviceConfigActivity {
    /**
     * Looked up only after super.onCreate returns, so it is null during the base class's own
     * setup.
     */
    TextView mTvNext;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_zigbee_gateway_connect);
    }

    @Override
    public void changeToOtherMode() {
        setResult(0);
        finish();
    }

    @Override
    public void initMenu() {
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView iDeviceConfigView) {
        // Stores the new presenter in the inherited mPresenter field as well as returning it.
        mPresenter = new DeviceGWConfigPresenter(context, iDeviceConfigView);
        return mPresenter;
    }

    @Override
    public void goToOtherModeByCamera() {

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTvNext = (TextView) findViewById(R.id.status_light_option);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoScanActivity(NewDeviceGWConfigActivity.this);
            }
        });
    }

    /**
     * context is cast to Activity before the start, so passing any other Context throws
     * ClassCastException. Request code 0 and false go to ActivityUtils unchanged.
     */
    public static void gotoScanActivity(Context context) {
        Intent intent = new Intent(context, ScanZigbeeGatewayActivity.class);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }
}
