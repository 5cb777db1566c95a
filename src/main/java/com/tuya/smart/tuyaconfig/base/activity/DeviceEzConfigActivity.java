package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.ConfigMode;
import unnamed.DeviceConfigPresenter;
import unnamed.EzDeviceConfigPresenter;

/**
 * EZ pairing: the device, blinking quickly, listens for the Wi-Fi credentials and the token that
 * the phone sends over the air. The menu's "AP mode" pairs in AP mode on this page; a switch to AP
 * mode from a failure opens the AP page.
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_ez_config_title);
    }

    @Override
    public void changeToOtherMode() {
        Intent intent = new Intent(this, DeviceApConfigActivity.class);
        intent.putExtras(getIntent());
        ActivityUtils.startActivity(this, intent, 0, true);
    }

    @Override
    public void initMenu() {
        // the switch to AP mode is the action bar's menu (onCreateOptionsMenu), as on the other pages
        // that use the window's action bar
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.config_menu_ez_config, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ap_mode) {
            mPresenter.changeConfigType(ConfigMode.AP);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new EzDeviceConfigPresenter(context, view);
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    protected String getPageName() {
        return "DeviceEzConfigActivity";
    }
}
