/*
 * Keeps a running count of seconds that addSecond advances and reset clears.
 */
package com.tuya.smart.camera.utils;

import java.util.Locale;

/**
 * Counts the seconds of a recording and shows them as mm:ss.
 */
public class TimerFormatCounter {
    private int mSeconds;

    public void reset() {
        mSeconds = 0;
    }

    public void addSecond() {
        mSeconds++;
    }

    public String getTime() {
        // Minutes are not capped at 59, so 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", mSeconds / 60, mSeconds % 60);
    }
}
