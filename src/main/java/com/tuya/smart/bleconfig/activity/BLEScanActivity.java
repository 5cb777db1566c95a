/*
 * The search screen lists recognised devices as BleScanPresenter finds them, through the
 * IBLEScanView callbacks. The presenter drives scanning and permissions, and the activity only
 * shows results and forwards taps. A tap gathers the tapped device, plus its same-type neighbours
 * when its type pairs them together, and passes them with that type to onDeviceClick2. Returning
 * from the Bluetooth or location settings, or from mesh pairing, clears the list and scans afresh.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.adapter.BLEDeviceAdapter;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.uispecs.component.RippleBackground;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleScanPresenter;
import unnamed.LoadingDialogUtil;

/**
 * The Bluetooth search ("bleScan"): lists every device the scan recognises, single BLE devices and
 * factory-new mesh devices, as they are found. "Add" on a single device pairs it here; on a mesh
 * device it hands the mesh devices found to mesh pairing ("meshConfig").
 */
public class BLEScanActivity extends BaseActivity implements IBLEScanView {

    private BleScanPresenter mPresenter;
    private BLEDeviceAdapter mAdapter;
    private RippleBackground mRippleBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_ble_scan);
        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();
        mRippleBackground = (RippleBackground) findViewById(R.id.content);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_ble_scan);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceAdapter(this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {
            @Override
            public void onItemClick(ScanDeviceBean bean) {
                // 多配设备一起配网：列表里同类的设备一并交出
                List<ScanDeviceBean> chosen = new ArrayList<>();
                // The tapped device is always chosen. For a "config_type_together" device, every
                // listed device of the same type joins it, in list order: with [A together, B
                // single, C together], tapping A gives [A, C] and tapping B gives [B].
                for (ScanDeviceBean item : mAdapter.getCurrentData()) {
                    if (item == bean || "config_type_together".equals(bean.getConfigType())
                            && bean.getConfigType().equals(item.getConfigType())) {
                        chosen.add(item);
                    }
                }
                mPresenter.onDeviceClick2(bean.getConfigType(), chosen);
            }
        });
        // Assigned after the click handler is set up, but before any tap can happen, because taps
        // arrive later on the main thread.
        mPresenter = new BleScanPresenter(this, this);
        mPresenter.checkBluetoothAndScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scanning resumes only for request 222, and only when the presenter's permission check
        // accepts the results.
        if (requestCode == 222 && mPresenter.permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
            mPresenter.checkBluetoothAndScan();
        }
    }

    /**
     * Back from turning Bluetooth (1234) or location (223) on, or from mesh pairing (912): search again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 || requestCode == 223 || requestCode == 912) {
            // The presenter's results and the adapter's rows are both cleared, so no device from
            // the earlier scan stays listed.
            mPresenter.resetScanResults();
            mAdapter.updateData(new ArrayList<ScanDeviceBean>());
            mPresenter.checkBluetoothAndScan();
        }
    }

    @Override
    public void addScanDeviceBean(ScanDeviceBean bean) {
        // Appends straight to the adapter's own list and redraws only the new last row, not the
        // whole list.
        mAdapter.getCurrentData().add(bean);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * The devices not yet bound.
     */
    @Override
    public void updateList(List<ScanDeviceBean> beanList) {
        List<ScanDeviceBean> unbound = new ArrayList<>();
        for (ScanDeviceBean bean : beanList) {
            // Bound devices are left out, so the list shows only devices that can still be added.
            if (!bean.getIsbind()) {
                unbound.add(bean);
            }
        }
        mAdapter.updateData(unbound);
    }

    @Override
    public void operateRadarAni(boolean isScanning) {
        if (isScanning) {
            mRippleBackground.startRippleAnimation();
        } else {
            mRippleBackground.stopRippleAnimation();
        }
    }

    @Override
    public void loadStart() {
        // Shows the connecting dialog while the presenter works; loadFinish dismisses it.
        LoadingDialogUtil.show(this, R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        LoadingDialogUtil.dismiss();
    }

    @Override
    protected String getPageName() {
        return "BLEScanActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity, so it stops scanning and drops its
        // callbacks while the view still exists.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
