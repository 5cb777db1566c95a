/*
 * Links a panel Activity to a PanelEventManager and forwards host events to it. Pause and resume
 * become background and foreground notices, alarm timer events from the Tuya event bus become
 * linkage time updates, and Bluetooth adapter on/off broadcasts become Bluetooth change notices.
 * The constructor registers with the event bus and a broadcast receiver, and onDestroy undoes both
 * before destroying the event manager, so each instance needs onDestroy once it is no longer used.
 * Device operations are left abstract for subclasses.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.Map;

public abstract class BaseDevicePresenter extends BasePresenter implements AlarmTimerEvent {
    protected final Activity context;

    protected PanelEventManager panelEventManager;
    private boolean isShareMode;
    public BaseDevicePresenter(Activity activity) {
        this.context = activity;

        // Runs right after context is assigned because it reads the launching intent from it. The
        // manager is created only afterwards, so this step must not use panelEventManager.
        readShareExtra();
        this.panelEventManager = new PanelEventManager();

        TuyaSdk.getEventBus().register(this);

        // Only adapter state changes are listened for. Registration is skipped when no Activity
        // was passed, and onDestroy applies the same null check before unregistering.
        IntentFilter statusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (this.context != null) {
            this.context.registerReceiver(bluetoothReceiver, statusFilter);
        }
    }

    public void setReactContext(ReactContext reactContext) {
        this.panelEventManager.setReactContext(reactContext);
    }

    private void readShareExtra() {
        // Defaults to false when the intent has no "share" extra. The flag is fixed for the life
        // of the presenter and is what isTasteDevice returns.
        isShareMode = context.getIntent().getBooleanExtra("share", false);
    }

    public void onPause() {
        this.panelEventManager.sendEnterBackground();
    }

    public void onResume() {
        this.panelEventManager.sendEnterForeground();
    }

    public boolean isTasteDevice() {
        return isShareMode;
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        panelEventManager.sendLinkageTimeUpdate();
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The outer switch handles only the adapter state action and ignores any other action.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // A missing extra gives 0, which matches neither case below, so nothing is
                    // sent. Transitional states such as turning on or turning off are ignored as
                    // well.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("RNPanelPresenter", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            BaseDevicePresenter.this.panelEventManager.sendBluetoothChange(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            BaseDevicePresenter.this.panelEventManager.sendBluetoothChange(false);
                            break;
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Undoes each registration made in the constructor before shutting down the event manager,
        // so no bus event or broadcast arrives after the manager is destroyed.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (this.context != null && bluetoothReceiver != null) {
            this.context.unregisterReceiver(bluetoothReceiver);
        }
        this.panelEventManager.onDestroy();
    }


    /**
     * Subclasses supply the device-specific work: bean conversion, publishing dps locally or over
     * the internet, property access, alarm screens and panel info.
     */
    public abstract WritableMap convertToMap(DeviceBean bean);
    public abstract void openMoreActivity();
    public abstract void getProperties(IPropertyCallback<Map> iProperty);
    public abstract void startAlarmActivity(String command);
    public abstract void publishDps(String dps, IResultCallback callback);
    public abstract void startDpAlarmActivity(String dps, String pushType, int start, int end);
    public abstract void setProperty(String dps, String value, IResultCallback callback);
    public abstract void getDp(String dps, IResultCallback callback);
    public abstract void publishDpsLocal(String cmd, IResultCallback callback);
    public abstract String getDeviceName();
    public abstract void publishDpsInternet(String commandName, IResultCallback callback);
    public abstract Object getPanelInfo();
}
