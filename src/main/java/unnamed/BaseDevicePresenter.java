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

/**
 * Abstract presenter that registers on the SDK event bus and for Bluetooth state broadcasts in its
 * constructor. onDestroy undoes both, so it must run once per instance.
 */
public abstract class BaseDevicePresenter extends BasePresenter implements AlarmTimerEvent {
    protected final Activity activity;

    protected PanelEventManager helper;
    private boolean isShareMode;
    public BaseDevicePresenter(Activity activity) {
        this.activity = activity;

        // readShareExtra reads the activity's intent, so the constructor needs a non-null activity
        // even though later steps check for null.
        readShareExtra();
        this.helper = new PanelEventManager();

        // Registering here is what delivers AlarmTimerEventModel to onEvent. It has to be matched
        // by the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this);

        IntentFilter statusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (this.activity != null) {
            this.activity.registerReceiver(bluetoothReceiver, statusFilter);
        }
    }

    public void attachReactContext(ReactContext reactContext) {
        this.helper.setReactContext(reactContext);
    }

    private void readShareExtra() {
        isShareMode = activity.getIntent().getBooleanExtra("share", false);
    }

    public void suspendHelper() {
        this.helper.sendEnterBackground();
    }

    public void resumeHelper() {
        this.helper.sendEnterForeground();
    }

    public boolean isShareMode() {
        return isShareMode;
    }

    /**
     * Every alarm timer event triggers a linkage time update, whatever the event's content.
     */
    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        helper.sendLinkageTimeUpdate();
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // A missing extra reads as 0. Only STATE_ON and STATE_OFF are forwarded, so
                    // the turning-on and turning-off states never reach the panel.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("RNPanelPresenter", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            BaseDevicePresenter.this.helper.sendBluetoothChange(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            BaseDevicePresenter.this.helper.sendBluetoothChange(false);
                            break;
                    }
                    break;
                }
            }
        }
    };

    /**
     * unregisterReceiver throws if the receiver is not registered, so onDestroy must run only once
     * after the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (this.activity != null && bluetoothReceiver != null) {
            this.activity.unregisterReceiver(bluetoothReceiver);
        }
        this.helper.onDestroy();
    }


    public abstract WritableMap deviceToMap(DeviceBean bean);
    public abstract void reload();
    public abstract void queryProperties(IPropertyCallback<Map> iProperty);
    public abstract void handleCommand(String command);
    public abstract void publishDps(String dps, IResultCallback callback);
    public abstract void setDpRange(String dps, String pushType, int start, int end);
    public abstract void setDpValue(String dps, String value, IResultCallback callback);
    public abstract void queryDp(String dps, IResultCallback callback);
    public abstract void sendCommand(String cmd, IResultCallback callback);
    public abstract String getDeviceId();
    public abstract void publishCommand(String commandName, IResultCallback callback);
    public abstract Object getCurrentState();
}
