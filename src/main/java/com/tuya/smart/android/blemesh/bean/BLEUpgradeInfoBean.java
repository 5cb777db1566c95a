/*
 * Wraps the firmware upgrade info of a mesh device and derives from it whether to upgrade and
 * which version to show.
 */
package com.tuya.smart.android.blemesh.bean;

import com.tuya.smart.ble.bean.BLEUpgradeBean;

/**
 * The upgrade info of a mesh device: its firmware (gw).
 */
public class BLEUpgradeInfoBean {

    private BLEUpgradeBean gw;

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    /** A new version waits. */
    public boolean isNeedUpgrade() {
        // False when gw is null; otherwise true only when the upgrade status is exactly 1.
        return gw != null && gw.getUpgradeStatus() == 1;
    }

    /** The version the device runs, for the up-to-date notice. */
    public String getVersionHintMessage() {
        // Gives an empty string, not null, when gw is missing.
        return gw == null ? "" : gw.getCurrentVersion();
    }
}
