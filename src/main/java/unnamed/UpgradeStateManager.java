package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Watches a running firmware upgrade: when no progress arrives within TIMEOUT_MILLIS of the last
 * one, the upgrade counts as failed and code 16 goes to the handler.
 */
public class UpgradeStateManager {

    /** Message code of an upgrade that stopped reporting progress. */
    public static final int MSG_UPGRADE_TIMEOUT = 16;

    static final long TIMEOUT_MILLIS = 60 * 1000;

    private final SafeHandler handler;

    public UpgradeStateManager(Context context, SafeHandler handler) {
        this.handler = handler;
    }

    public void startTimeout() {
        handler.sendEmptyMessageDelayed(MSG_UPGRADE_TIMEOUT, TIMEOUT_MILLIS);
    }

    public void cancelTimeout() {
        handler.removeMessages(MSG_UPGRADE_TIMEOUT);
    }

    /**
     * The upgrade ended (done or failed): no timeout any more.
     */
    public void stopMonitor() {
        L.d("OTA", "upgrade monitor stopped");
        cancelTimeout();
    }

    public void onDestroy() {
        cancelTimeout();
    }
}
