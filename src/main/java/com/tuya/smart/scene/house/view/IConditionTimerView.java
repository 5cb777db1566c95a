/*
 * updateTimeMode switches the picker between the two TimeMode values; the getters hand the picked
 * hour, minute and meridiem back.
 */
package com.tuya.smart.scene.house.view;

/**
 * The timer condition page: the time and its days.
 */
public interface IConditionTimerView {
    /**
     * How the time is picked: 12-hour with am/pm, or 24-hour.
     */
    enum TimeMode {
        MODE_12, MODE_24
    }

    void updateTimeMode(TimeMode mode, boolean isAdd, String time);

    String setRepeatShowTime(String mode);

    int getHour();

    int getMinute();

    String getMeridiem();
}
