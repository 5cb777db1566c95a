package com.tuya.smart.panel.alarm.view;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * A timer setting page.
 */
public interface IAddAlarmView {

    /** Shows the timer's time, days and dps. */
    void showTimer(AlarmTimerWrapperBean wrapper);
}
