package com.tuya.smart.bluemesh.activity;

import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

/**
 * The timers of a mesh device's or a mesh group's panel task (EXTRA_GROUP_ID for a group, else
 * "extra_devid"), kept by the cloud like those of other devices and groups.
 */
public class MeshAlarmActivity extends NewDpAlarmActivity {
}
