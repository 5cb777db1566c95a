/*
 * Turns each battery-changed broadcast into a BatteryEventModel, carrying a percentage and a
 * charging flag, and posts it on the Tuya SDK event bus; any other intent action is ignored.
 */
package com.tuya.smart.panel.reactnative.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * 系统电量广播转成 BatteryEventModel 发到事件总线（电量按 scale 折成百分比）
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A missing level or a non-positive scale gives -1. Otherwise the percentage uses integer
        // division, so level 45 of scale 50 gives 90.
        int percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        // A full battery counts as charging, as does one that is charging; discharging, not
        // charging and unknown do not.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        TuyaSmartSdk.getEventBus().post(new BatteryEventModel(percent, charging));
    }
}
