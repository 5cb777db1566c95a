package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * A timer list page.
 */
public interface IAlarmListView {

    void update(List<AlarmTimerBean> timers);

    /** Shows the timer's status on its row's switch again. */
    void updateListSwitchButton(AlarmTimerBean timer);

    void delete(AlarmTimerBean timer);

    /** The title colour the panel gave the page ("extra_title_background_color"). */
    int getTitleColorSegment();
}
