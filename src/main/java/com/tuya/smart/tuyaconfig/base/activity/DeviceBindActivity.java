package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;

import unnamed.MultiEZConfigPresenter;

/**
 * A page that pairs devices: the main page (connecting, with its progress) while the session runs,
 * then the finish and share buttons. The subclass builds mECBindPresenter in initPresenter; this
 * hands it the Wi-Fi name, password and token of the intent to start pairing, and stops it when the
 * page closes.
 */
public abstract class DeviceBindActivity extends BaseActivity {

    protected MultiEZConfigPresenter mECBindPresenter;
    protected View mMainPage;
    protected View mEcConnecting;
    protected View mTvFinishButton;
    protected View mTvShareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_bind);
        initToolbar();
        initView();
        initPresenter();
        mECBindPresenter.startConfig(getIntent().getStringExtra("INTENT_CONFIG_DEV_SSID"),
                getIntent().getStringExtra("INTENT_CONFIG_DEV_PASSWORD"),
                getIntent().getStringExtra("INTENT_CONFIG_DEV_TOKEN"));
    }

    protected void initView() {
        mMainPage = findViewById(R.id.ll_bind_main);
        mEcConnecting = findViewById(R.id.tv_ec_connecting);
        mTvFinishButton = findViewById(R.id.tv_bind_finish);
        mTvShareButton = findViewById(R.id.tv_bind_share);
        mTvFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFinish();
            }
        });
        mTvShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare();
            }
        });
    }

    protected abstract void initPresenter();

    protected void hideMainPage() {
        setViewGone(mMainPage);
    }

    public abstract void onClickShare();

    public void onClickFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mECBindPresenter != null) {
            mECBindPresenter.onDestroy();
        }
    }
}
