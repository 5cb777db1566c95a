/*
 * Hosts the gateway scan screen: it owns a ZigbeeGatewayScanPresenter and reports through
 * getRunningState whether it is in the foreground. isForground is true from creation and after
 * onResume, and false after onPause or onStop. The screen closes on a page-close event or a
 * finishActivity call. The presenter is released on back press or in onDestroy, whichever comes
 * first.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.model.IScanZigbeeGateway;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import unnamed.ZigbeeGatewayScanPresenter;

public class ScanZigbeeGatewayActivity extends BaseActivity implements IScanZigbeeGateway, PageCloseEvent {
    private final String TAG = "ScanZigbeeGatewayActivity";
    private ZigbeeGatewayScanPresenter mPresnter;

    /**
     * Starts true, so the state reads as running even before the first onResume.
     */
    private boolean isForground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.config_activity_scan_zigbee_gateway);
        initTitle();

        // The activity passes itself for both constructor arguments.
        mPresnter = new ZigbeeGatewayScanPresenter(this, this);
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
    }


    @Override
    protected String getPageName() {
        return  TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForground = false;
    }

    /**
     * Returns false between onPause and the next onResume, for example while another screen covers
     * this one.
     */
    @Override
    public boolean getRunningState() {
        return isForground;
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The presenter is torn down here on back press; a close through finish or a page-close
        // event is handled in onDestroy.
        super.onBackPressed();
        // Nulling the field makes the check in onDestroy skip it, so the presenter is destroyed at
        // most once.
        if (mPresnter != null) {
            mPresnter.onDestroy();
            mPresnter = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before super.onDestroy, and only if onBackPressed has not already
        // done so.
        if (mPresnter != null) {
            mPresnter.onDestroy();
            mPresnter = null;
        }
        super.onDestroy();
    }
}
