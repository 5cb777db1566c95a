/*
 * Hosts a template-driven gateway screen on MistReactPageActivity. It sets a status bar style on
 * KitKat and later and closes on an OK result for request 1092. Other results are forwarded to the
 * Mist item's controller when that controller implements IOnResultView. Back press sends
 * device-list update and close-previous events, then finishes.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.tuyaconfig.base.view.IOnResultView;
import com.syteno.stencil.event.EventSender;

import unnamed.AccountUtil;

/**
 * 网关界面的Template
 */
public class SmartGatewayTemplateActivity extends MistReactPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AccountUtil.setStatusBarStyle(this,true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for 1092 finishes without telling the controller or the base class.
        if (requestCode == 1092 && resultCode == RESULT_OK) {
            finish();
        } else {
            ItemController controller = mMistItem.getController();
            // The controller sees the result before the base class handles it.
            if (controller != null && controller instanceof IOnResultView) {
                ((IOnResultView) controller).handleActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        EventSender.updateDeviceList();
        EventSender.closeBeforeActivity();
        // Calls finish in place of super.onBackPressed, so the base class's back handling never
        // runs.
        finish();
    }
}
