/*
 * Tracks one device through scanning and linking. The scan result is attached with setDevBean and
 * cleared again with resetScanInfo. Outcome listeners are registered here and read by whoever
 * drives the connection through getConfigListeners.
 */
package com.tuya.smart.ble.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One single-BLE device to link: its uuid, the key it logs in with (the local key of a bound device),
 * its device id once bound, and what a scan heard of it (null until found).
 */
public class BLELinkBean {

    private String uuid;

    /**
     * For a bound device this is its local key; it is set from outside and never derived here.
     */
    private String loginKey;

    /**
     * Null until the device is bound; toString prints it as devId.
     */
    private String virtualDevId;

    /**
     * Null means the device has not been heard yet, or it was reset for a fresh scan.
     */
    private BLEScanDevBean devBean;

    /**
     * A copy-on-write list: a loop over the listeners works on a snapshot, so a listener can
     * unregister itself during a callback without disturbing the loop.
     */
    private final List<OnBLEConfigListener> configListeners = new CopyOnWriteArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getVirtualDevId() {
        return virtualDevId;
    }

    public void setVirtualDevId(String virtualDevId) {
        this.virtualDevId = virtualDevId;
    }

    /**
     * The scan result this link connects to.
     */
    public BLEScanDevBean getConfigBean() {
        return devBean;
    }

    public void setDevBean(BLEScanDevBean devBean) {
        this.devBean = devBean;
    }

    /**
     * Forgets the scan result, so that the next scan finds the device afresh.
     */
    public void resetScanInfo() {
        devBean = null;
    }

    public void registerOnBLEConfigListener(OnBLEConfigListener listener) {
        // Null is ignored, and a listener already present is not added twice, so it gets each
        // outcome once.
        if (listener != null && !configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    public void unregisterOnBLEConfigListener(OnBLEConfigListener listener) {
        // Removing a listener that was never registered does nothing.
        configListeners.remove(listener);
    }

    public List<OnBLEConfigListener> getConfigListeners() {
        // Returns the live list itself, not a copy.
        return configListeners;
    }

    @Override
    public String toString() {
        // Shows only the uuid and device id; the login key and the scan result are left out.
        return "BLELinkBean{uuid='" + uuid + "', devId='" + virtualDevId + "'}";
    }

    /**
     * The link's outcome: connected and logged in (or bound, when pairing), failed, or dropped.
     */
    public interface OnBLEConfigListener {

        void onConfigSuccess(String devId, String uuid, String devName);

        void onError(String devId, String uuid, String devName, String errorCode, String errorMsg);

        void onDisConnect(String devId, String uuid, String devName, boolean isNormal);
    }

    /**
     * The device's dp reports (a JSON object of dp id to value) and the acks of sent commands.
     */
    public interface OnBLENotifyListener {

        void onNotifyDpStatus(String dps);

        void onCmdAckSucc();
    }
}
