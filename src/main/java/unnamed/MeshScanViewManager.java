/*
 * Builds and drives the Bluetooth mesh scan header. createView inflates it only when mesh support
 * is enabled in resources, both Bluetooth permissions are declared and BLE is available, then
 * wires its views and creates a MeshViewPresenter2 that checks Bluetooth state. The presenter
 * calls back into updateView with a state string and shows the found-device dialog and toasts,
 * while a handler animates the hint text frame by frame. release stops the animation and the
 * presenter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

/**
 * 蓝牙 mesh 扫描头部视图
 */
public class MeshScanViewManager implements IMeshView, IBlueMeshViewManager {
    private Activity activity;
    private View rootView;
    /**
     * Created in resetSearch; null until createView gets past its checks.
     */
    private MeshViewPresenter2 scanPresenter;
    private TextView scanButton;
    private TextView hintView;
    private RelativeLayout scanningLayout;
    private RelativeLayout scannedLayout;


    public MeshScanViewManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, boolean ifParent) {
        View returnView = null;
        boolean isMeshSupport = activity.getResources().getBoolean(R.bool.is_need_blemesh_support);
        // Each failed check returns null and builds no view, so the caller must accept a missing
        // header.
        if (!isMeshSupport) {
            L.e(TAG, "mesh not support");
            return null;
        }
        if (!CheckPermissionUtils.checkIsRegistPer(activity, android.Manifest.permission.BLUETOOTH_ADMIN)
                || !CheckPermissionUtils.checkIsRegistPer(activity, android.Manifest.permission.BLUETOOTH)) {
            L.e(TAG, "权限未定义");
            return null;
        }
        if (!BluetoothUtils2.isBleSupported(activity)) {
            L.e(TAG, "不支持 ble");
            return null;
        }

        // Views are looked up before the presenter exists; the scan button's listener reads
        // scanPresenter only when clicked.
        rootView = inflater.inflate(R.layout.bluemesh_include_mesh_scan_head_view, parent, ifParent);
        initViews();
        // Must come before checkBluetoothState, because resetSearch creates the presenter; it also
        // stops any mesh search still running.
        resetSearch();
        scanPresenter.checkBluetoothState();
        returnView = rootView;

        return returnView;
    }

    private void resetSearch() {
        L.d(TAG, "stopSearch");
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
        scanPresenter = new MeshViewPresenter2(activity, this);
    }

    private void initViews() {
        scanButton = (TextView) rootView.findViewById(R.id.btn_mesh_scan);
        hintView = (TextView) rootView.findViewById(R.id.tv_mash_hint2);
        scanningLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scaning);
        scannedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scanned);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanPresenter.checkAndStartScan();
            }
        });

        //调整下TextView的宽度
        int widthSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the hint's natural width for the text the layout holds
        // now, before setHintText replaces it, and that width is then fixed in the layout params.
        int heightSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        hintView.measure(widthSize, heightSize);
        int width = hintView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = hintView.getLayoutParams();
        layoutParams.width = width;
        hintView.setLayoutParams(layoutParams);
        setHintText(activity.getString(R.string.ty_mesh_ble_scan_device));

    }

    @Override
    public void release() {
        // Cancels the pending hint frame; otherwise the handler keeps reposting and keeps this
        // manager and its views referenced.
        handler.removeCallbacksAndMessages(null);
        // Null when createView returned early.
        if (scanPresenter != null) {
            scanPresenter.onDestroy();
        }

    }

    @Override
    public void updateView(String state) {
        // Unknown states change nothing.
        switch (state) {
            case "bluetooth_not":
                // Hides the whole header and returns, leaving the inner layouts as they were.
                rootView.setVisibility(View.GONE);
                return;
            case "bluetooth_closed":
                // bluetooth_closed and mesh_scanned show the scanned layout and reset the button
                // text; mesh_scan_not_found shows the same layout but keeps the button text.
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                break;
            case "mesh_scanning":
                scanningLayout.setVisibility(View.VISIBLE);
                scannedLayout.setVisibility(View.GONE);
                break;
            case "mesh_scan_not_found":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                break;
            case "mesh_scanned":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                break;

            default:
                break;
        }

    }

    @Override
    public void showFoundDeviceDialog(ArrayList<SearchDeviceBean> searchDeviceBeenList) {
        Dialog dialog = DialogUtil.createConfirmDialog(activity, activity.getString(R.string.ty_mesh_ble_discover_device), "",
                activity.getString(R.string.ty_ec_find_add_device), activity.getString(R.string.action_cancel), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either button returns the header to the bluetooth_closed look; only the
                        // positive one reports the scan to the presenter.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            updateView("bluetooth_closed");
                            scanPresenter.reportBleScan();
                        } else {
                            updateView("bluetooth_closed");
                        }
                        L.d(TAG, "onClick:" + which);
                    }
                });
        // Back press cannot close it, so one of the two buttons must be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void toastMessage(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    private final static String TAG = "MeshViewManager";


    /**
     * Four animation frames filled by setHintText; hintIndex is the frame on screen.
     */
    private String[] hintTexts = new String[4];
    private int hintIndex = 0;
    private Handler handler = new Handler();


    /**
     * 搜索提示文本
     */
    public void setHintText(String showText) {
        // The text needs at least three characters or substring throws; for "Scanning..." the
        // frames are "Scanning", "Scanning.", "Scanning.." and "Scanning...".
        hintTexts[0] = showText.substring(0, showText.length() - 3);
        hintTexts[1] = showText.substring(0, showText.length() - 2);
        hintTexts[2] = showText.substring(0, showText.length() - 1);
        hintTexts[3] = showText.substring(0, showText.length());
        startHintAnimation();
    }


    /**
     * Reposts itself every second, moving to the next frame and wrapping from 4 to 0;
     * release cancels it.
     */
    private void startHintAnimation() {
        hintView.setText(hintTexts[hintIndex]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintIndex++;
                if (hintIndex == 4) {
                    hintIndex = 0;
                }
                startHintAnimation();
            }
        }, 1000);
    }

}
