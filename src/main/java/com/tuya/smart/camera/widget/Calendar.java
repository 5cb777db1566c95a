/*
 * Holds only the listener type through which a calendar reports a single chosen day.
 */
package com.tuya.smart.camera.widget;

/**
 * The playback calendar's day choice.
 */
public class Calendar {
    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean isOverdue, int gapOfToday, int weekday);
    }
}
