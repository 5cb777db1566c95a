package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.tuyaconfig.R;

/**
 * The tip of a scanned cellular (GPRS) type: such a device reaches the cloud by itself once
 * powered, so the page only shows the type's tip, kept under "device_type_config_json", and a
 * button that closes it.
 */
public class GPRSTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_tip);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        DeviceTypeConfigBean display = JSONObject.parseObject(PreferencesUtil.getString("device_type_config_json"), DeviceTypeConfigBean.class);
        ((TextView) findViewById(R.id.tv_tip)).setText(display == null ? null : display.getEzTip());
        findViewById(R.id.tv_tip_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
