/*
 * QR scan screen built on CaptureActivity. Decoded text is passed straight to ScanPresenter, which
 * is created in onCreate and torn down in onDestroy. The screen also listens on the SDK event bus,
 * so any PageCloseEventModel posted there closes it.
 */
package com.tuya.smart.tuyaconfig.base.scan;

import android.os.Bundle;

import com.tuya.smart.multimedia.qrcode.android.CaptureActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import unnamed.ScanPresenter;

public class ScanActivity extends CaptureActivity implements IScanView, PageCloseEvent {

    private ScanPresenter mPresenter;

    private static final String TAG = "ScanActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        // Registration must pair with the unregister in onDestroy, or the bus would keep a
        // reference to this finished activity.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new ScanPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void dealDecodeMsg(String data) {
        mPresenter.dealDecodeMsg(data);
    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops close events from reaching the activity while the presenter
        // and base class are being torn down.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        finish();
    }
}
