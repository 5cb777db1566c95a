package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The camera's settings page, opened from the panel's menu: shows the camera it is for.
 */
public class CameraSettingActivity extends BaseCameraActivity {
    private static final String EXTRA_NAME = "extra_camera_name";
    private static final String EXTRA_PRODUCT_ID = "extra_camera_product_id";

    public static void gotoCameraSettingActivity(String devId, String name, String productId, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraSettingActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra(EXTRA_NAME));
        setContentView(name);
    }
}
