/*
 * Presenter for the scan screen, built on the configuration presenter. It registers a Bluetooth
 * state receiver in its constructor and unregisters it in onDestroy. checkBluetoothAndScan is the
 * entry point for scanning and goes through four checks in order: declared Bluetooth permissions,
 * adapter state, location permission, then GPS. It starts the scan only when all of them pass.
 * Found devices are added to the scan view one at a time, and other messages go to the parent.
 * Device clicks call the model's connectDevice or connectDevices, depending on config type and
 * provider.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.BluetoothUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class BleScanPresenter extends BleConfigPresenter {

    private IBLEScanView scanView;
    public CheckPermissionUtils permissionUtils;

    public BleScanPresenter(Activity activity, IBLEScanView view) {
        super(activity, view);
        scanView = view;
        permissionUtils = new CheckPermissionUtils(activity);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must be
        // paired once per instance.
        activity.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * 点击列表项执行不同的逻辑
     * 多配设备直接连接
     */
    public void onDeviceClick2(String configType, List<ScanDeviceBean> datas) {
        // The datas list must not be empty in single mode, because its first element becomes
        // selectedDevice.
        Log.d("scan:Presenter", "onDeviceClick() called with: " + "configType = [" + configType + "], datas = [" + datas + "]");
        if ("config_type_single".equals(configType)) {
            selectedDevice = datas.get(0);
            // In single mode, only the "SingleBleProvider" provider takes the single-device path
            // with a loading dialog. Every other provider goes through connectDevices, the same as
            // group configuration.
            if (selectedDevice.getProviderName().equals("SingleBleProvider")) {
                scanView.loadStart();     //开始呈现loading弹窗
                model.connectDevice(selectedDevice);
            } else {
                model.connectDevices(datas, configType);
            }
        } else if ("config_type_together".equals(configType)) {
            // 多配设备直接连接设备 开始配网
            model.connectDevices(datas, configType);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled;
        switch (msg.what) {
            case 1013: // 发现设备
                // The model wraps the bean in a Result, so it is taken out with getObj. This
                // replaces the parent's full list refresh with adding one item.
                ScanDeviceBean scanDeviceBean = (ScanDeviceBean) ((Result) msg.obj).getObj();
                scanView.addScanDeviceBean(scanDeviceBean);
                handled = true;
                break;
            default:
                handled = super.handleMessage(msg);
                break;
        }
        return handled;
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored. For a missing state extra the default is 0,
            // which matches no case and does nothing.
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("scan:Presenter", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        // The only state acted on is STATE_OFF. Turning Bluetooth back on does not
                        // restart a scan by itself.
                        case BluetoothAdapter.STATE_OFF:
                            showBluetoothOffDialog();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void showBluetoothOffDialog() {

        AlertDialog dialog = DialogUtil.buildDialog(activity, "",
                activity.getString(R.string.bleconfig_ble_not_open),
                activity.getString(com.syteno.stencil.R.string.ty_mesh_ble_rescan),
                activity.getString(com.syteno.stencil.R.string.ty_cancel),
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            // Rescan goes through the full check chain again, not directly to
                            // startScanning.
                            checkBluetoothAndScan();
                        } else {
                            activity.finish();
                        }
                    }
                });
        dialog.setCancelable(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public boolean checkBluetoothAndScan() {
        // Returns true only when this call started the scan. It returns false when a prompt was
        // shown for missing permissions, Bluetooth off, location permission not yet granted, or
        // GPS off.
        boolean result = false;
        // These permissions are checked as declared, not as runtime grants. If either is missing,
        // only a toast is shown.
        if (!(CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH_ADMIN)
                && CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH))) {
            ToastUtil.showToast(activity, "This version not support bluetooth");
        } else if (getBluetoothState() == 2) {
            L.d("scan:Presenter", "openBluetooth");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 1234);
        } else {
            L.d("scan:Presenter", "check location permission");
            // The location permission is checked with request code 222, and the chain goes on only
            // when the check returns true.
            if (permissionUtils.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
                L.d("scan:Presenter", "check location gps");
                LocationManager locationManager = (LocationManager) activity
                        .getSystemService(activity.LOCATION_SERVICE);
                // Only the GPS provider is checked. Network location being on does not count.
                boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!ok) {
                    DialogUtil.showConfirmDialog(activity,
                            activity.getString(R.string.ty_simple_confirm_title),
                            activity.getString(R.string.bleconfig_open_gps_tip),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // BUTTON1 is the older name for BUTTON_POSITIVE. It opens
                                    // location settings with request code 223, and any other
                                    // choice finishes the activity.
                                    if (which == AlertDialog.BUTTON1) { // 去设置
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        activity.startActivityForResult(intent, 223);
                                    } else {

                                        activity.finish();

                                    }
                                }
                            });
                } else {
                    startScanning();
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取蓝牙状态,四种
     *
     * @return int 0:表示为获取失败,
     * -1:不支持蓝牙,1:蓝牙己开启,2:蓝牙己关闭
     */
    public int getBluetoothState() {
        // Example: with an activity, BLE supported and the adapter off, the result is 2. With no
        // activity, the result is 0 before anything else is checked.
        return activity == null ? 0 : (!BluetoothUtils.isBleSupported(activity) ? -1
                : (BluetoothUtils.isBluetoothEnabled() ? 1
                : 2));
    }

    @Override
    public void onDestroy() {
        // The parent runs first and destroys the model. Then the receiver is unregistered, and
        // doing that a second time would throw, so this must run only once.
        super.onDestroy();
        activity.unregisterReceiver(bluetoothStateReceiver);
    }

    public void resetScanResults() {
        model.clearScanResults();
    }

}
