/*
 * Bluetooth scan screen for adding devices: it gates work on coarse location permission, checks
 * Bluetooth LE support and whether Bluetooth is on, then shows either a tip panel or the device
 * list and starts scanning through BleConfigPresenter. The presenter reports back through the
 * IBLEConfigView methods, toggling the radar ripple, feeding scan results that are filtered before
 * display and showing or hiding a loading dialog. Tapping a listed device hands it to the
 * presenter for configuration. onCreate must run first, since onResume and the click handlers read
 * the views and presenter it builds.
 */
package com.tuya.smart.bleconfig.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.adapter.BLEDeviceAdapter;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEConfigView;
import com.tuya.smart.uispecs.component.RippleBackground;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountUtil;
import unnamed.AppContextHolder;
import unnamed.BleConfigPresenter;
import unnamed.BluetoothUtil;
import unnamed.LoadingDialogUtil;

/**
 * @deprecated
 * Bluetooth device operation scan control
 */
@Deprecated
public class BLEDeviceConfigActivity extends BaseActivity implements IBLEConfigView {

    /**
     * Matched in onRequestPermissionsResult to recognize the answer to the location permission
     * request.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private BLEDeviceAdapter mAdapter;
    private BleConfigPresenter mPresenter;

    private TextView tvTip;
    private TextView tvSubTip;
    private ImageView ivTip;
    private View mVTip;
    private View mVMain;
    private View mVWaitAddExplain;
    /**
     * Set by check(); it decides whether a tap on the tip icon leaves the screen or retries
     * scanning.
     */
    private boolean mUnSupport = false;
    private RippleBackground mRippleBackground;
    private CheckPermissionUtils checkPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_bledevice_search);
        initToolbar();
        initMenu();
        initView();
        // Built here so it exists before onResume first uses it.
        checkPermission = new CheckPermissionUtils(this);
        mPresenter = new BleConfigPresenter(this,this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the support check and the scan restart repeat
        // each time; check() runs only when this reports the permission as held.
        if (checkPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION,REQUEST_CODE_FOR_PERMISSION)) {
            check();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The failure dialog appears when the request code is not ours or when the helper reports
        // the permission as not granted.
        if (requestCode != REQUEST_CODE_FOR_PERMISSION || !checkPermission.onRequestPermissionsResult(permissions, grantResults)) {
            String message = AccountUtil.formatMessage(getString(R.string.bluetooth_failure), AppContextHolder.get().getContext());
            DialogUtil.showConfirmDialog(this, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming opens this app's system details page through a "package:" URI so
                    // the user can grant the permission there, then closes this screen.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void initMenu() {
        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        RecyclerView mRv = (RecyclerView) findViewById(R.id.rv_ble_scan);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceAdapter(this);

        mRv.setAdapter(mAdapter);
        // A tapped device goes straight to the presenter; mPresenter is read at click time, after
        // onCreate has assigned it.
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {
            @Override
            public void onItemClick(ScanDeviceBean BLEScanDevBean) {
                mPresenter.configDevice(BLEScanDevBean);
            }
        });
        mVMain = findViewById(R.id.rl_ble_main);
        mVTip = findViewById(R.id.rl_ble_tip);
        tvTip = (TextView) findViewById(R.id.tv_ble_tip);
        tvSubTip = (TextView) findViewById(R.id.tv_ble_sub_tip);
        ivTip = (ImageView) findViewById(R.id.iv_ble_tip);
        ivTip.setOnClickListener(mOnClickListener);
        mVWaitAddExplain = findViewById(R.id.tv_ble_explanation);
        // The ripple view is started and stopped by operateRadarAni.
        mRippleBackground = (RippleBackground)findViewById(R.id.content);
        findViewById(R.id.centerImage).setOnClickListener(mOnClickListener);
    }

    private void check() {
        // BLE needs API level 18 and the BLE hardware feature; failing either marks the screen
        // unsupported.
        if (Build.VERSION.SDK_INT >= 18 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mUnSupport = false;
            if (BluetoothUtil.isBluetoothEnabled(this)) {
                // The list panel is shown before scanning so results have a visible place to land.
                showMain();
                mPresenter.startScanning();
            } else {
                // Bluetooth is off: the tip panel replaces the list, and since mUnSupport is
                // false, tapping the tip icon calls startScanning.
                mVMain.setVisibility(View.GONE);
                mVTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.bluetooth_off);
                tvSubTip.setText(R.string.bluetooth_off_ex);
                ivTip.setImageResource(R.drawable.bleconfig_icon_click_open);
            }
        } else {
            // Not supported: the tip icon then closes the screen with RESULT_CANCELED instead of
            // retrying.
            mUnSupport = true;
            mVMain.setVisibility(View.GONE);
            mVTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.bluetooth_notsupport);
            tvSubTip.setText(R.string.bluetooth_notsupport_ex);
            ivTip.setImageResource(R.drawable.bleconfig_icon_none_surport);
        }
    }

    public void showMain() {
        mVMain.setVisibility(View.VISIBLE);
        mVTip.setVisibility(View.GONE);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are routed by view id; the same listener serves the tip icon and the center
            // image.
            if (view.getId() == R.id.iv_ble_tip) {
                if (mUnSupport) {
                    exit(RESULT_CANCELED, null);
                } else {
                    mPresenter.startScanning();
                }
            } else if (view.getId() == R.id.centerImage) {
            }
        }
    };

    @Override
    protected String getPageName() {
        return "BLEDeviceSearchActivity";
    }


    /**
     *  Keeps only unbound single BLE devices and refreshes the list
     */
    @Override
    public void updateList(List<ScanDeviceBean> beanList) {
        // A null list is ignored and the adapter keeps its previous contents.
        if (beanList != null) {
            List<ScanDeviceBean> tempList = new ArrayList<>();
            for (ScanDeviceBean bean : beanList) {
                // Only beans from provider "SingleBleProvider" that are not bound pass; for
                // example, of three results (one from another provider, one bound, one unbound
                // single), the adapter receives one.
                if ("SingleBleProvider".equals(bean.getProviderName()) && !bean.getIsbind()) {
                    tempList.add(bean);
                }
            }
            //     dev list
            mAdapter.updateData(tempList);
            // The explanation follows the unfiltered list, so two results that are both bound
            // leave the adapter empty while the explanation stays visible.
            if (!beanList.isEmpty()) {
                mVWaitAddExplain.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the explanation's layout space, unlike GONE.
                mVWaitAddExplain.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void loadStart() {
        LoadingDialogUtil.show(this, R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        LoadingDialogUtil.dismiss();
    }

    /**
     * A result intent is attached only when one is given; the status is set either way before
     * finishing.
     */
    public void exit(int status, Intent intent) {
        if (intent != null) {
            setResult(status, intent);
        } else {
            setResult(status);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
