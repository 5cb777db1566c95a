/*
 * Lets callers use any of three names for the firmware check.
 */
package com.tuya.smart.panel.firmware.presenter;

/**
 * Checks a device for new firmware and offers to upgrade it. Callers name the check
 * checkFirmwareUpdate() / checkFirmwareUpgrade() or requestUpgradeInfo(); an implementation writes
 * one of checkFirmwareUpdate() and requestUpgradeInfo(), and the others lead to it.
 */
public interface IFirmwareUpgrade {

    /**
     * Each default delegates to another one, and checkFirmwareUpdate and requestUpgradeInfo call
     * each other. An implementation must override at least one of the two, or a call would recurse
     * until the stack overflows.
     */
    default void checkFirmwareUpdate() {
        requestUpgradeInfo();
    }

    default void requestUpgradeInfo() {
        checkFirmwareUpdate();
    }

    default void checkFirmwareUpgrade() {
        checkFirmwareUpdate();
    }

    void onDestroy();
}
