/*
 * Creating one records the start time in DeviceConfigHelper's static fields, and onDestroy records
 * the end and logs the gap. A second helper created before the first ends overwrites the start
 * time.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Keeps the time a pairing page opens and closes (DeviceConfigHelper's bind start and end times),
 * which the pairing log reads.
 */
public class ConfigHelper {
    private final Context context;
    private final SafeHandler handler;

    public ConfigHelper(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
        DeviceConfigHelper.setBindStartTime(System.currentTimeMillis());
    }

    public void onDestroy() {
        DeviceConfigHelper.setBindEndTime(System.currentTimeMillis());
        L.d("ConfigHelper", "pairing page open for "
                + (DeviceConfigHelper.getBindEndTime() - DeviceConfigHelper.getBindStartTime()) + " ms");
    }
}
