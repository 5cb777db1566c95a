/*
 * Keeps host-side state for a panel Activity. It can register a battery broadcast receiver on
 * request, stores the latest battery event from the Tuya event bus, and holds an optional partial
 * wake lock. onDestroy unregisters the receiver, releases the wake lock and leaves the event bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.reactnative.receiver.BatteryReceiver;
import com.syteno.stencil.event.BatteryChangedEvent;
import com.syteno.stencil.event.type.BatteryEventModel;

public class PanelPresenter extends BasePresenter implements BatteryChangedEvent {
    protected final Activity activity;
    protected final Context context;
    private BatteryReceiver batteryReceiver;
    /**
     * Starts as an empty BatteryEventModel and is replaced by each event from the bus, so
     * getBatteryEvent returns the latest one received.
     */
    private BatteryEventModel batteryEvent;
    private PowerManager.WakeLock wakeLock;

    public PanelPresenter(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.batteryEvent = new BatteryEventModel();

        TuyaSmartSdk.getEventBus().register(this);
    }

    public void registerBatteryReceiver(String groups) {
        // Acts only for the group name "receiver_battery" and only when no receiver is registered
        // yet, so repeated calls register one receiver.
        if (TextUtils.equals(groups,"receiver_battery") && batteryReceiver == null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BatteryReceiver();
            activity.registerReceiver(batteryReceiver, intentFilter);
        }
    }

    public void unregisterBatteryReceiver(String groups) {
        // Clearing the field after unregistering lets a later register call add a new receiver,
        // and makes a second unregister do nothing.
        if (TextUtils.equals(groups,"receiver_battery") && batteryReceiver != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public BatteryEventModel getBatteryEvent() {
        return batteryEvent;
    }

    public void setKeepAwake(boolean isEnable) {
        if (isEnable) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        // The lock is created and acquired only once, and further enable calls do nothing until it
        // is released. It has no timeout, so it stays held until setKeepAwake(false) or onDestroy.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.activity.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBatteryReceiver("receiver_battery");
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel event) {
        this.batteryEvent = event;
    }
}
