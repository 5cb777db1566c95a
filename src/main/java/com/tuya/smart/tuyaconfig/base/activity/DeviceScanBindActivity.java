package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;

import java.util.TimeZone;

import unnamed.DeviceScanPresenter;
import unnamed.ToastUtil;

/**
 * A device bound by scanning its code: shows its id and activates it on confirm; once active its
 * panel opens.
 */
public class DeviceScanBindActivity extends BaseActivity implements IDeviceScanView {

    private DeviceScanPresenter mPresenter;
    private String mUuid;
    private TextView mTvUuid;
    private View mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_bind);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        mTvUuid = (TextView) findViewById(R.id.tv_scan_uuid);
        mConfirm = findViewById(R.id.tv_scan_confirm);
        mPresenter = new DeviceScanPresenter(this, this);
        updateUUid(getIntent().getStringExtra("extra_device_scan_bind_gwid"));
        updateConfirm();
    }

    @Override
    public void updateUUid(String uuid) {
        mUuid = uuid;
        mTvUuid.setText(uuid);
    }

    @Override
    public void updateConfirm() {
        mConfirm.setEnabled(mUuid != null);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirm.setEnabled(false);
                mPresenter.requestScan(mUuid, TimeZone.getDefault().getID());
            }
        });
    }

    @Override
    public void hideLoading() {
        mConfirm.setEnabled(true);
    }

    @Override
    public void gotoSucc(String devId) {
        ToastUtil.showToast(this, R.string.success);
        EventSender.sendDevControlPanelOpenedEvent(devId);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DeviceScanBindActivity";
    }
}
