package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * The timers of a timer list page. Results reach the presenter's handler: 99 the list (the
 * parcelable list "key_refresh_data" of the message's data), 95 / 96 a status change done
 * (obj the timer) / failed (a Result with the timer as obj), 97 / 98 a timer removed (obj the
 * timer) / not removed (a Result).
 */
public interface IAlarmModel {

    void loadTimers(String gwId);

    void deleteTimer(AlarmTimerBean timer);

    void updateTimerStatus(AlarmTimerBean timer, int status);
}
