/*
 * Manages the search for Bluetooth mesh devices to add. It checks that Bluetooth exists and is on,
 * that location permissions are granted and that GPS is enabled, then starts a BleScanner that
 * reports back through this presenter's handler. A state receiver registered in the constructor
 * reruns the checks when the adapter turns on and shows the closed state when it turns off;
 * onDestroy unregisters it and tears down the scanner. Handler codes drive the view: 16 shows the
 * found devices, 17 rescans, 18 reports an add failure and 21 shows that nothing was found.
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

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.Set;

public class MeshViewPresenter2 extends BasePresenter {

    private IMeshView view;
    private Context context;
    private BleScanner scanner;
    private CheckPermissionUtils permissionChecker;

    public MeshViewPresenter2(Context context, IMeshView view) {
        super(context);
        this.context = context;
        this.view = view;
        scanner = new BleScanner(context, mHandler);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        permissionChecker = new CheckPermissionUtils((Activity) context);
        registerStateReceiver();
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(
                stateReceiver,
                filter);
    }

    /**
     * Field initializers run before the constructor body, so this receiver is already set when
     * registerStateReceiver uses it.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0, which matches no case and is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("MeshViewPresenter kiwi", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            // When the adapter turns on, permission and GPS checks run again and
                            // the scan starts if they pass.
                            checkAndStartScan();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            view.updateView("bluetooth_closed");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        L.d("MeshViewPresenter kiwi", "msg what:" + msg.what);
        switch (msg.what) {
            case 16:
                L.d("MeshViewPresenter kiwi", "showFoundDeviceDialog");
                // Expects a Result wrapping an ArrayList of SearchDeviceBean as the message
                // object.
                Result result = (Result) msg.obj;
                view.showFoundDeviceDialog((ArrayList<SearchDeviceBean>) result.getObj());
                view.updateView("mesh_scanned");
                break;
            case 17:
                startScan();
                break;
            case 18:
                view.toastMessage(context.getString(R.string.ty_mesh_ble_add_failure));
                break;
            case 21:
                view.updateView("mesh_scan_not_found");
                break;
            default:
                break;
        }
        // All codes, handled or not, are forwarded to the superclass.
        return super.handleMessage(msg);
    }

    /**
     * 1、判断蓝牙是否打开
     * 2、检查权限并开始扫描
     * 3、检查是否有授权，若没有，则提示确认
     */
    public void checkBluetoothState() {
        // A scanner state of -1 shows bluetooth_not and 2 shows bluetooth_closed. With 1 the
        // method goes on only if GPS is on, and any other value does nothing.
        switch (scanner.getBluetoothState()) {
            case -1:
                view.updateView("bluetooth_not");
                break;
            case 1:
                if (isGpsEnabled()) {
                    checkAndStartScan();//扫描蓝牙设备
                } else {
                    // GPS being off is shown with the same bluetooth_closed state as Bluetooth
                    // being off.
                    view.updateView("bluetooth_closed");
                }
                break;
            case 2:
                view.updateView("bluetooth_closed");
                break;
        }
    }

    /**
     * 检测手机gps是否打开
     *
     * @return true gps是打开
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location is not checked.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    /**
     * 检查权限并开始扫描
     *
     * @return 是否已开始扫描
     */
    public boolean checkAndStartScan() {
        boolean isScanning = false;
        // If either Bluetooth permission check fails, a toast is shown and false is returned.
        if (CheckPermissionUtils.checkIsRegistPer(context,
                "android.permission.BLUETOOTH_ADMIN") && CheckPermissionUtils
                .checkIsRegistPer(context,
                        "android.permission.BLUETOOTH")) {
            //蓝牙关闭则打开蓝牙
            if (scanner.getBluetoothState() == 2) {
                // With the adapter off, the system enable request is shown and false is returned.
                // The state receiver runs the check again once the adapter reaches STATE_ON.
                L.d("MeshViewPresenter kiwi", "openBluetooth");
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(intent);
            } else {
                //校验定位权限
                L.d("MeshViewPresenter kiwi", "check location permission");
                // Coarse and then fine location are checked with request code 222. If either check
                // returns false, the method returns false without scanning.
                if (permissionChecker.checkSinglePermission(Manifest.permission
                        .ACCESS_COARSE_LOCATION, 222)) {
                    if (permissionChecker.checkSinglePermission(Manifest.permission
                            .ACCESS_FINE_LOCATION, 222)) {
                        L.d("MeshViewPresenter kiwi", "check location gps");
                        final LocationManager locationManager = (LocationManager) context
                                .getSystemService(Context.LOCATION_SERVICE);
                        boolean hasGPS = locationManager.isProviderEnabled(LocationManager
                                .GPS_PROVIDER);
                        if (!hasGPS) {
                            // Without GPS, a dialog offers the location settings screen, started
                            // for result with request code 223; the method still returns false.
                            DialogUtil.showConfirmDialog(context, "Tip", "Please Open GPS",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int
                                                which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                Intent intent = new Intent(Settings
                                                        .ACTION_LOCATION_SOURCE_SETTINGS);
                                                ((Activity) context).startActivityForResult
                                                        (intent,
                                                                223);
                                            }
                                        }
                                    });
                        } else {
                            startScan();
                            // This is the only path that returns true.
                            isScanning = true;
                        }
                    }
                }
            }
        } else {
            ToastUtil.showToast(context, "This version not support bluetooth");
        }
        return isScanning;
    }

    public void startScan() {
        //扫描搜索 -- 蓝牙搜索
        L.d("MeshViewPresenter kiwi", "mModel.doScan()");
        // The view enters the scanning state before the scanner is started.
        view.updateView("mesh_scanning");
        scanner.doScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null) {
            if (stateReceiver != null) {
                // Removes the receiver registered in the constructor, before the scanner is torn
                // down.
                context.unregisterReceiver(stateReceiver);
            }
        }
        scanner.onDestroy();
    }

    //前往添加设备
    public void gotoAddDevice() {
        // Walks the found devices in set order and collects them. The first device whose
        // upper-case hex vendor id ends in 08 replaces the list and is sent alone with 2 as the
        // third argument; otherwise every device is sent with 1. For example, vendor id 0x1108
        // becomes "1108" and matches.
        ArrayList<SearchDeviceBean> deviceList = new ArrayList<>();
        Set<SearchDeviceBean> oldDeviceSet = scanner.getFoundDevices();
        for (SearchDeviceBean deviceBean : oldDeviceSet
                ) {
            final String vendorIdHax = Integer.toHexString(deviceBean.getVendorId()).toUpperCase();
            L.e("MeshViewPresenter kiwi", "bean.getVendorId():" + vendorIdHax);
            if (vendorIdHax.endsWith("08")) {
                deviceList.clear();
                deviceList.add(deviceBean);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, deviceList, 2, 2, "");
                return;
            }
            deviceList.add(deviceBean);
        }
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, deviceList, 1, 2, "");
    }


    /**
     * 打开 bleScan 路由
     */
    public void reportBleScan() {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"));
    }

}
