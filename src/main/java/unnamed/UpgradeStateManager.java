/*
 * Arms and clears one delayed message, WHAT_TIMEOUT, on the handler it is given. startTimeout
 * queues that message TIMEOUT_MILLIS ahead, and cancelTimeout, stopMonitor and onDestroy all
 * remove every queued copy of it.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Watches a running firmware upgrade: when no progress arrives within TIMEOUT_MILLIS of the last,
 * the upgrade has failed and message 16 reaches the handler.
 */
public class UpgradeStateManager {

    public static final int WHAT_TIMEOUT = 16;
    /**
     * 180000 ms, which is three minutes. The field is not final and is read at each startTimeout,
     * so a change affects only timeouts armed afterwards.
     */
    public static long TIMEOUT_MILLIS = 3 * 60 * 1000;

    private final SafeHandler handler;

    public UpgradeStateManager(Context context, SafeHandler handler) {
        this.handler = handler;
    }

    public void startTimeout() {
        // Calling this again without cancelTimeout queues a second copy, so restarting the window
        // needs a cancel first.
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_MILLIS);
    }

    public void cancelTimeout() {
        handler.removeMessages(WHAT_TIMEOUT);
    }

    public void stopMonitor() {
        cancelTimeout();
    }

    public void onDestroy() {
        stopMonitor();
    }
}
