/*
 * Wraps click listeners with a time gate; each wrapped view keeps its own last-tap time inside its
 * anonymous listener.
 */
package com.syteno.stencil.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtil {

    private static final long REPEAT_INTERVAL = 500;

    private ViewUtil() {
    }

    /**
     * Sets a click listener that ignores taps coming within 500 ms of the last one it passed on.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime does not change with the wall clock. Taps at 1000, 1300 and 1600
                // ms pass, drop and pass, because a dropped tap leaves last unchanged.
                if (last == 0 || now - last >= REPEAT_INTERVAL) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
