/*
 * Shows one check box bound to the shared camera's motion detection. The box starts from the
 * camera's current state, and each change is sent to the camera right away. When there is no
 * device bean for the id, the page closes at once.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.SyteNoCameraFactory;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The camera's motion detection page: a switch for the camera's motion detection.
 */
public class MotionMonitorActivity extends BaseCameraActivity {

    /**
     * Returns the intent rather than starting it, so the caller chooses how to open the page.
     */
    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, MotionMonitorActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ISyteNoCamera camera = SyteNoCameraFactory.generateSyteNoCamera(CameraSdkProvider.TUYA,
                TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        if (camera == null) {
            finish();
            return;
        }
        CheckBox motion = new CheckBox(this);
        motion.setText(R.string.ipc_panel_button_alarm);
        // The initial state is set before the listener is attached, so it does not send a command
        // back to the camera.
        motion.setChecked(camera.isMotionMonitorOpen());
        motion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                camera.enableMovementCheck(isChecked);
            }
        });
        setContentView(motion);
    }
}
