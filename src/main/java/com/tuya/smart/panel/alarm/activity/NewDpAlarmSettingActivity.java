package com.tuya.smart.panel.alarm.activity;

/**
 * Sets a timer of one dp task of a device's or a group's panel (the wrapper's group id).
 */
public class NewDpAlarmSettingActivity extends AlarmSettingActivity {
}
