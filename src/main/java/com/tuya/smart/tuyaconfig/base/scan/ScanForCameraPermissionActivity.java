/*
 * Gatekeeper in front of ScanActivity for the camera permission. If the permission request
 * succeeds at once it forwards to the scanner without showing any layout. Otherwise it shows a
 * page whose tip view is visible only when a rationale is due or a later request result is denied.
 * Request code 13 links the request made in onCreate to the handling in
 * onRequestPermissionsResult.
 */
package com.tuya.smart.tuyaconfig.base.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CheckPermissionUtils;

import unnamed.AccountUtil;

/**
 * 相机权限没有打开时，提示用户打开权限的界面
 */

public class ScanForCameraPermissionActivity extends BaseActivity {

    private static final String TAG = "ScanForCameraPermissionActivity";
    private View mVPermissionTip;

    /*
     * 获取权限作用:
     * 返回一个boolean类型 总共有三种情况:
     * 1.false 弹出对话框前就已经勾选“不在提醒” 被拒绝
     * 2.false 从来没有彈出过权限框
     * 3.true 彈出过权限框 从来没有勾选“不在提醒”
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only on the rationale path; it decides below whether the tip starts visible.
        boolean tip = false;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            tip = true;
        } else {
            // 检查是否可以使用相机
            boolean success = CheckPermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 13);
            // A true result jumps straight to the scanner, and the return skips all layout work,
            // so mVPermissionTip stays null on this path.
            if (success) {
                gotoScanActivity();
                return;
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mVPermissionTip = findViewById(com.syteno.stencil.R.id.rl_permission_tip);
        // When no rationale is due, the tip stays hidden until a denial arrives in
        // onRequestPermissionsResult.
        if (!tip) {
            mVPermissionTip.setVisibility(View.GONE);
        }
        // The app name plus a trailing space is filled into the permission text, so the message
        // names this app.
        String desc = AccountUtil.format(getString(com.syteno.stencil.R.string.camera_permissions_access), getString(R.string.app_name) + " ");
        TextView tv_camera_permission_3 = (TextView) findViewById(com.syteno.stencil.R.id.tv_camera_permission_3);
        tv_camera_permission_3.setText(desc);
        setTitle(getString(com.syteno.stencil.R.string.ty_profile_scan));
        // The acknowledge button only closes this page; it does not ask for the permission again.
        findViewById(R.id.bt_know).setOnClickListener(v -> finish());
    }

    private void gotoScanActivity() {
        Intent intent = new Intent(ScanForCameraPermissionActivity.this, ScanActivity.class);
        // Forwards the caller's source tag so the scanner sees the same extra_source_from value; a
        // missing extra is passed on as null.
        intent.putExtra("extra_source_from", getIntent().getStringExtra("extra_source_from"));
        startActivity(intent);
        // Finishing removes this page from the back stack, so leaving the scanner does not return
        // here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 13:
                // An empty grant array (a cancelled request) is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    L.d(TAG, "EXTERNAL_CAMERA_REQ_CODE");
                    gotoScanActivity();
                    // Zero animations make the switch to the scanner look like the same screen.
                    overridePendingTransition(0, 0);
                } else {
                    // Guarded because the field is set only after the layout is built and stays
                    // null if onCreate forwarded early.
                    if (mVPermissionTip != null)
                        mVPermissionTip.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
