/*
 * Builds the settings page in code as a vertical list: the camera's name from the intent, then one
 * row for each displayable item of each supported device function. The camera is the shared one
 * from SyteNoCameraFactory for mDevId, and the chime function is added only when that camera
 * exists. Tapping a row passes the function's click message to onFuncClick, which opens the chime
 * choice page for a result.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.SyteNoCameraFactory;
import com.tuya.smart.camera.func.DevFunc;
import com.tuya.smart.camera.func.FuncBellChime;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's settings page, opened from the panel's menu: the camera's name and the rows of the
 * settings the camera has (the doorbell chime), each opening its page.
 */
public class CameraSettingActivity extends BaseCameraActivity {
    private static final String EXTRA_NAME = "extra_camera_name";
    private static final String EXTRA_PRODUCT_ID = "extra_camera_product_id";
    private static final int MSG_CHIME_CLICK = 1001;
    private static final int REQUEST_CHIME = 1002;

    /**
     * Starts the page for a result and sets the extras that onCreate and the base class read; the
     * caller's requestCode comes back with the result.
     */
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
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra(EXTRA_NAME));
        list.addView(name);
        // Null when no device bean is found for mDevId; the page then shows only the name row.
        ISyteNoCamera camera = SyteNoCameraFactory.generateSyteNoCamera(CameraSdkProvider.TUYA,
                TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        List<DevFunc> funcs = new ArrayList<>();
        if (camera != null) {
            funcs.add(new FuncBellChime(camera, MSG_CHIME_CLICK));
        }
        for (final DevFunc func : funcs) {
            // A function the camera does not support adds no rows.
            if (!func.isSupport()) {
                continue;
            }
            for (IDisplayableItem item : func.getDisplayableItemClassType(this)) {
                TextView row = new TextView(this);
                // A row with no sub title shows only the title; otherwise the two are joined by
                // two spaces, so title "Chime" and sub title "Digital" give "Chime  Digital".
                row.setText(item.getSubTitle() == null ? item.getTitle() : item.getTitle() + "  " + item.getSubTitle());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFuncClick(func.getMsgClick());
                    }
                });
                list.addView(row);
            }
        }
        setContentView(list);
    }

    /**
     * Only MSG_CHIME_CLICK is handled and other messages do nothing; the chime page opens with
     * REQUEST_CHIME so its result can be told apart.
     */
    private void onFuncClick(int msg) {
        if (msg == MSG_CHIME_CLICK) {
            SelectBellTypeActivity.gotoSelectBellTypeActivity(mDevId, this, REQUEST_CHIME);
        }
    }
}
