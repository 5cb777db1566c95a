package com.tuya.smart.panel.alarm.activity;

import unnamed.AlarmListPresenter;
import unnamed.DpAlarmListPresenter;

/**
 * The timers of one dp task of a device's or a group's panel (EXTRA_GROUP_ID, 0 for a device).
 */
public class NewDpAlarmActivity extends AlarmActivity {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    protected AlarmListPresenter createPresenter() {
        return new DpAlarmListPresenter(this, this, getIntent().getStringExtra("extra_devid"),
                getIntent().getStringExtra("extra_task_name"), getIntent().getLongExtra(EXTRA_GROUP_ID, 0), dpList);
    }
}
