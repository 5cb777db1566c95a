package com.tuya.smart.panel.alarm.activity;

import unnamed.AlarmListPresenter;
import unnamed.GroupAlarmListPresenter;

/**
 * The timers of a group ("extra_group_id").
 */
public class GroupAlarmActivity extends AlarmActivity {

    @Override
    protected AlarmListPresenter createPresenter() {
        return new GroupAlarmListPresenter(this, this, getIntent().getStringExtra("extra_gwid"),
                getIntent().getStringExtra("extra_devid"), getIntent().getLongExtra("extra_group_id", 0), dpList);
    }
}
