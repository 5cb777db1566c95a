package com.tuya.smart.tuyaconfig.base.activity;

/**
 * The tip of a scanned cellular (GPRS) type: such a device reaches the cloud by itself once
 * powered, so the page only shows the type's tip.
 */
public class GPRSTipActivity extends EzTipActivity {
}
