/*
 * Acts as the view half of MeshViewPresenter. onCreate reads the found devices and the device type
 * from the intent, then either starts pairing at once or, when a mesh must be created first, waits
 * for createMeshResult. The presenter then drives the page through updateView, localConfigFinish,
 * showSuccess and the message-tip methods, while taps on finish, on a device row and on back are
 * handed to it. Pages over the list are fragments in fl_config_container, and the outcome returns
 * to the caller through finishActivity as RESULT_OK or RESULT_CANCELED.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigMode;
import unnamed.MeshViewPresenter;

/**
 * Adds the Bluetooth mesh devices found by a search to the home's mesh (creating the mesh first
 * when the home has none), lists the ones that joined (tap one to rename it) and finishes; a mesh
 * Wi-Fi gateway goes to the Wi-Fi chooser and its pairing page instead.
 */
public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView {

    /**
     * Intent extra keys shared by gotoAddMeshDeviceActivity and onCreate; both sides must use the
     * same names.
     */
    private static final String EXTRA_FOUND_DEVICES = "extra_found_devices";
    private static final String EXTRA_DEVICE_TYPE = "extra_device_type";
    private static final String EXTRA_BACK_MODE = "extra_back_mode";
    private static final String EXTRA_HELP_URL = "extra_help_url";

    private MeshViewPresenter mPresenter;
    private TextView mTip;
    private LinearLayout mDeviceList;
    private View mFinish;
    private View mBgView;
    private AlertDialog mTipDialog;
    /**
     * Set by the presenter through setRename; rows built while it is false get no click listener.
     */
    private boolean mRename;
    /**
     * 1 or 2 as passed in; startConfig uses it to pair devices here or go to the Wi-Fi chooser.
     */
    private int mDeviceType;
    /**
     * The rows shown in the list; updateView replaces it, showSuccess appends to it.
     */
    private final List<MeshUiBean> mDevices = new ArrayList<>();

    /**
     * deviceType 2 is a mesh Wi-Fi gateway, 1 plain mesh devices.
     */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> devices, int deviceType,
                                                 int backMode, String helpUrl) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_FOUND_DEVICES, devices);
        intent.putExtra(EXTRA_DEVICE_TYPE, deviceType);
        intent.putExtra(EXTRA_BACK_MODE, backMode);
        intent.putExtra(EXTRA_HELP_URL, helpUrl);
        // From an activity the page starts for a result with request code 912; from any other
        // context it needs FLAG_ACTIVITY_NEW_TASK and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 912);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_mesh_device);
        setTitle(R.string.ty_add_device_sort);
        mTip = (TextView) findViewById(R.id.tv_mesh_tip);
        mDeviceList = (LinearLayout) findViewById(R.id.ll_mesh_devices);
        mFinish = findViewById(R.id.tv_mesh_finish);
        mBgView = findViewById(R.id.rl_bg);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.finishConfig();
            }
        });
        ArrayList<SearchDeviceBean> devices = getIntent().getParcelableArrayListExtra(EXTRA_FOUND_DEVICES);
        mDeviceType = getIntent().getIntExtra(EXTRA_DEVICE_TYPE, 1);
        // A missing list becomes an empty one, so the presenter never gets null.
        mPresenter = new MeshViewPresenter(this, this, devices == null ? new ArrayList<SearchDeviceBean>() : devices,
                mDeviceType);
        mTip.setText(R.string.ty_mesh_ble_add_device);
        // With no mesh yet the presenter creates one and answers in createMeshResult.
        if (!TextUtils.isEmpty(mPresenter.ensureMeshCode())) {
            startConfig();
        }
    }

    /**
     * Plain mesh devices join the mesh here; a mesh Wi-Fi gateway stays factory-new for its Wi-Fi
     * activator, which puts it on the mesh itself, so it goes straight to the Wi-Fi chooser.
     */
    private void startConfig() {
        if (mDeviceType == 2) {
            mPresenter.gotoWifiChoose(ConfigMode.EZ.getType());
        } else {
            mPresenter.restartSearch();
        }
    }

    @Override
    public void createMeshResult(boolean success) {
        if (success) {
            startConfig();
        } else {
            // Mesh creation failed, so no pairing will run: the failure page is shown and the
            // background layer made visible.
            mPresenter.showFailurePage();
            showBgViewWithoutAnimation();
        }
    }

    @Override
    public void updateView(ArrayList<MeshUiBean> devices, String tip) {
        // Null keeps the current rows, so an update that only changes the tip leaves the list
        // alone; an empty list does clear it.
        if (devices != null) {
            mDevices.clear();
            mDevices.addAll(devices);
        }
        if (!TextUtils.isEmpty(tip)) {
            mTip.setText(tip);
        }
        // The whole list is rebuilt on every call; for example three beans give three
        // simple_list_item_1 rows, clickable only if mRename was already true.
        mDeviceList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final MeshUiBean bean : mDevices) {
            TextView item = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, mDeviceList, false);
            item.setText(bean.getDeviceName());
            if (mRename) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.renameDevice(bean);
                    }
                });
            }
            mDeviceList.addView(item);
        }
    }

    @Override
    public void setRename(boolean rename) {
        mRename = rename;
    }

    @Override
    public void localConfigFinish(ArrayList<DeviceBean> addedDevices) {
        // No device joined, so instead of showing the finish button the presenter shows its
        // failure page with the count.
        if (addedDevices.isEmpty()) {
            mPresenter.showFailurePageWithCount();
        } else {
            mFinish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishActivity(Intent data, boolean success) {
        // A caller that started the page with request code 912 gets data with OK on success and
        // CANCELED otherwise.
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // replace, not add: only one page at a time sits in fl_config_container.
        transaction.replace(R.id.fl_config_container, fragment);
        // commitAllowingStateLoss lets presenter callbacks that arrive after onSaveInstanceState
        // still change pages, though such a change is lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        mBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        // Any open tip is closed first, so mTipDialog only ever holds one dialog.
        hideMessageTip();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(event.getTip())
                .setCancelable(false)
                .setPositiveButton(event.getConfirmBtTxt(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.respondToMessageTip(event, true);
                    }
                });
        // Without allowCancel the dialog has only the confirm button and, not being cancelable,
        // must be answered with it.
        if (event.isAllowCancel()) {
            builder.setNegativeButton(event.getCancelBtTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.respondToMessageTip(event, false);
                }
            });
        }
        mTipDialog = builder.show();
    }

    @Override
    public void hideMessageTip() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = null;
    }

    @Override
    public void cancelConfigFlow(int backMode) {
        // backMode is not used here; the page closes without calling setResult.
        finish();
    }

    /**
     * The gateway's pairing page reported success: its device joins the list, the tip tells how
     * many were added, the pages over the list close.
     */
    @Override
    public void showSuccess(ArrayList<MeshUiBean> devices) {
        if (devices != null) {
            mDevices.addAll(devices);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment the manager holds is removed in one transaction, taking down all pages
        // stacked over the list.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        mBgView.setVisibility(View.GONE);
        // Passing null keeps the now-extended mDevices; the tip shows its size, for example two
        // earlier rows plus one gateway gives 3.
        updateView(null, getString(R.string.bluemesh_deal_with, String.valueOf(mDevices.size())));
        mFinish.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter instead of closing the page directly.
        mPresenter.cancelConfig();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so no window is leaked.
        hideMessageTip();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "AddMeshDeviceActivity";
    }
}
