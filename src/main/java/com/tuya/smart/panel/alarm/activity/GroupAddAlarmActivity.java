package com.tuya.smart.panel.alarm.activity;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import unnamed.AddAlarmBasePresenter;
import unnamed.GroupAddAlarmPresenter;

/**
 * Sets a group's timer (the wrapper's group id).
 */
public class GroupAddAlarmActivity extends AlarmSettingActivity {

    @Override
    protected AddAlarmBasePresenter createPresenter(AlarmTimerWrapperBean wrapper, String taskName) {
        return new GroupAddAlarmPresenter(this, this, wrapper, taskName);
    }
}
