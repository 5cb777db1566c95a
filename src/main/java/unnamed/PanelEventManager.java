/*
 * Forwards native device and app events to the React Native side by emitting named events through
 * DataConverter.sendEvent on a stored ReactContext. setReactContext must be called first: each
 * send method returns without emitting while the context is null or has no active Catalyst
 * instance. Events raised before then are dropped, not queued. Most events carry a small map with
 * a "state" boolean, dp changes carry converted dps, and the foreground and background events
 * carry no payload.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.presenter.IRNPanelEvent;
import com.syteno.stencil.event.type.ScanEventModel;

public class PanelEventManager extends BasePresenter implements IRNPanelEvent {

    /**
     * Null until setReactContext is called; each call replaces it.
     */
    private ReactContext reactContext;

    public void sendDpDataChange(String dpStr) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.i("<==>", "dpDataChange dps：" + dpStr);
        // dpStr is converted by DataConverter.convertDps before sending, unlike
        // sendSubDevDpChange, which sends the raw string.
        DataConverter.sendEvent(reactContext, "dpDataChange", DataConverter.convertDps(dpStr));
    }

    public void sendDeviceChanged() {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        // Sends an empty map, so the event only signals that device info changed.
        DataConverter.sendEvent(reactContext, "deviceChanged", Arguments.createMap());
    }

    public void sendDeviceStateChange(boolean state) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal("RNPanelEventManager ggg", "deviceStateChange:" + state);

        WritableMap params = Arguments.createMap();
        // The same single "state" key is used by the local-online, network and Bluetooth events
        // below, each under its own event name.
        params.putBoolean("state", state);

        DataConverter.sendEvent(reactContext, "deviceStateChange", params);
    }

    /**
     * 设备是否局域网在线
     */
    public void sendLocalStateChange(boolean state) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal("RNPanelEventManager ggg", "deviceLocalStateChange:" + state);

        WritableMap params = Arguments.createMap();
        params.putBoolean("state", state);
        DataConverter.sendEvent(reactContext, "deviceLocalStateChange", params);
    }

    public void sendNetworkChange(boolean state) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal("RNPanelEventManager ggg", "networkChanged:" + state);

        WritableMap params = Arguments.createMap();
        params.putBoolean("state", state);
        DataConverter.sendEvent(reactContext, "networkStateChange", params);
    }

    public void sendLinkageTimeUpdate() {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        DataConverter.sendEvent(reactContext, "linkageTimeUpdate", Arguments.createMap());
    }

    public void sendScanResult(ScanEventModel scanEventModel) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }

        WritableMap params = Arguments.createMap();
        // Both fields are copied as plain strings from the scan event model.
        params.putString("result", scanEventModel.getResult());
        params.putString("source", scanEventModel.getSource());
        DataConverter.sendEvent(reactContext, "scanResult", params);

    }

    public void sendBluetoothChange(boolean state) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal("RNPanelEventManager ggg", "bluetoothChanged:" + state);

        WritableMap params = Arguments.createMap();
        params.putBoolean("state", state);
        DataConverter.sendEvent(reactContext, "bluetoothChange", params);
    }

    public void sendEnterForeground() {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        // Passes null rather than an empty map as the payload, as sendEnterBackground does.
        DataConverter.sendEvent(reactContext, "enterForegroundEvent", null);
    }

    public void sendEnterBackground() {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        DataConverter.sendEvent(reactContext, "enterBackgroundEvent", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setReactContext(ReactContext reactContext) {
        // Until this is called every send method is a no-op.
        this.reactContext = reactContext;
    }

    public void sendSubDevDpChange(String devId, String dps) {
        // Logs before the guard, so the dps are logged even when the event is dropped.
        L.logInLocal("RNPanelEventManager ggg", "dps " + dps);
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }

        WritableMap params = Arguments.createMap();
        params.putString("devId", devId);
        // The raw dps string is sent unconverted, keyed with the sub-device id.
        params.putString("dps", dps);
        DataConverter.sendEvent(reactContext, "subDevDpDataChange", params);
    }
}
