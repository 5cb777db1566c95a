/*
 * Base for the camera pages. It reads the device id from the intent before the parent's onCreate
 * runs and registers the page with CameraConstant for its whole lifetime. It also owns one loading
 * dialog, created on first use and dismissed on destroy. Subclasses read mDevId after their call
 * to super.onCreate.
 */
package com.tuya.smart.camera.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.utils.CameraConstant;

/**
 * Base of the camera pages: the camera's device id from the intent ("extra_camera_uuid"), a
 * loading dialog, and registration so that a removed camera closes its pages.
 */
public class BaseCameraActivity extends BaseActivity {
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    protected String mDevId;
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before CameraConstant.attach; it stays null when the
        // intent lacks the extra.
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        super.onCreate(savedInstanceState);
        CameraConstant.attach(this);
    }

    @Override
    protected void onDestroy() {
        // The page is detached and the dialog dismissed before super.onDestroy, so no dialog
        // outlives the window it was shown on.
        CameraConstant.detach(this);
        hideLoading();
        super.onDestroy();
    }

    /**
     * The tool bar's back arrow with the icon given; a null listener closes the page.
     */
    protected void setDisplayHomeAsUpEnabled(int iconRes, final View.OnClickListener listener) {
        Toolbar toolbar = getToolBar();
        toolbar.setNavigationIcon(iconRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public void showLoading() {
        // The dialog is created only once and reused by later calls.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
        }
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
