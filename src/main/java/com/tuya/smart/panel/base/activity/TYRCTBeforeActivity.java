/*
 * A debug setup screen that loads the saved gateway id, device id, UI path, RN debug flag and
 * debug host into input fields. The toolbar's next action saves the three ids and starts
 * TYRCTSmartPanelActivity with them and debug set to true. The RN debug and "GOOGLE_MAP" switches
 * save their value as soon as they change. The host is saved only when its submit label is tapped,
 * stored with ":8081" appended under "debug_http_host" in the default SharedPreferences.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.panel.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import unnamed.ToastUtil;

public class TYRCTBeforeActivity extends BaseActivity {

    /**
     * Written through PreferenceManager's default SharedPreferences, not through PreferencesUtil
     * as the other keys are.
     */
    public static final String TYRCT_DEBUG_HTTP_HOST = "debug_http_host";
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    private static final String TYRCT_GW_ID = "tyrct_gw_id";
    private static final String TYRCT_DEVICE_ID = "tyrct_device_id";
    private static final String TYRCT_UI_PATH = "tyrct_ui_path";
    private static final String TAG = "TYRCTBeforeActivity";
    /**
     * Appended on save and removed on load, so the field shows the host without the port.
     */
    private static final String TYRCT_PORT = ":8081";

    private String mGwId, mDeviceId, mUiPath, mRnIp;
    private boolean mIsRnDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.panel_activity_before_rn);

        initToolbar();
        initMenu();
        // initParams must run before initView, because initView fills the fields from the loaded
        // values.
        initParams();
        initView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_next, menu);
        return true;
    }

    /**
     * "Next" keeps the edited gateway, device and UI path and opens the panel with them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            saveParams();
            gotoTYRCTSmartPanel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initMenu() {
        setTitle("React Native");

        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    EditText mGwIdET;
    EditText mDeviceIdET;
    EditText mUiPathET;
    EditText mRnIpET;
    SwitchButton mRnDebugSB;
    TextView mRnIpSubmitTV;

    private void initView() {
        mGwIdET = (EditText) findViewById(R.id.gw_id);
        mDeviceIdET = (EditText) findViewById(R.id.device_id);
        mUiPathET = (EditText) findViewById(R.id.ui_path);
        mRnIpET = (EditText) findViewById(R.id.rn_ip);
        mRnIpSubmitTV = (TextView) findViewById(R.id.rn_ip_submit);
        mRnDebugSB = (SwitchButton) findViewById(R.id.rn_debug);

        mGwIdET.setText(mGwId);
        mDeviceIdET.setText(mDeviceId);
        mUiPathET.setText(mUiPath);
        mRnIpET.setText(mRnIp);
        // The value is set without an event before the listener is attached, so loading the screen
        // does not write the preference back.
        mRnDebugSB.setCheckedImmediatelyNoEvent(mIsRnDebug);

        mRnDebugSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.set(TYRCT_IS_RN_DEBUG, isChecked);
            }
        });

        mRnIpSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored as is plus the port, so "myhost" becomes "myhost:8081"; an
                // empty field is saved as just ":8081".
                setIp(mRnIpET.getText().toString());
                ToastUtil.showToast(TYRCTBeforeActivity.this, R.string.success);
            }
        });

        ((SwitchButton) findViewById(R.id.sb_map)).setChecked(PreferencesUtil.getBoolean("GOOGLE_MAP", false));

        ((SwitchButton) findViewById(R.id.sb_map)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.set("GOOGLE_MAP", isChecked);
            }
        });
    }

    private void initParams() {
        mGwId = PreferencesUtil.getString(TYRCTBeforeActivity.TYRCT_GW_ID, "");
        mDeviceId = PreferencesUtil.getString(TYRCTBeforeActivity.TYRCT_DEVICE_ID, "");
        mUiPath =  PreferencesUtil.getString(TYRCTBeforeActivity.TYRCT_UI_PATH, "");
        mRnIp = getIp();
        mIsRnDebug = PreferencesUtil.getBoolean(TYRCTBeforeActivity.TYRCT_IS_RN_DEBUG, false);
    }

    /**
     * The debug flag is not saved here because its switch already saves each change.
     */
    private void saveParams() {
        PreferencesUtil.set(TYRCT_GW_ID, mGwIdET.getText().toString());
        PreferencesUtil.set(TYRCT_DEVICE_ID, mDeviceIdET.getText().toString());
        PreferencesUtil.set(TYRCT_UI_PATH, mUiPathET.getText().toString());
    }

    /**
     * Values come from the fields at tap time rather than from the members loaded in initParams.
     */
    private void gotoTYRCTSmartPanel() {
        Intent intent = new Intent(this, TYRCTSmartPanelActivity.class);
        intent.putExtra("gwId", mGwIdET.getText().toString());
        intent.putExtra("devId", mDeviceIdET.getText().toString());
        intent.putExtra("uiPath", mUiPathET.getText().toString());
        intent.putExtra("debug", true);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    private void setIp(String ip) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor sp_edit = sp.edit();
        sp_edit.putString(TYRCTBeforeActivity.TYRCT_DEBUG_HTTP_HOST, ip + TYRCT_PORT);
        sp_edit.apply();
    }

    private String getIp() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns an empty string when nothing is saved, and every ":8081" in the stored text is
        // removed.
        return sp.getString(TYRCTBeforeActivity.TYRCT_DEBUG_HTTP_HOST, "").replace(TYRCT_PORT, "");
    }
}
