package com.tuya.smart.panel.firmware.presenter;

/**
 * Checks a device for new firmware and offers to upgrade it. Callers name the check a(),
 * checkFirmwareUpdate() / checkFirmwareUpgrade() or requestUpgradeInfo(); an implementation writes
 * one of a(), checkFirmwareUpdate() and requestUpgradeInfo(), and the others lead to it.
 */
public interface IFirmwareUpgrade {

    default void a() {
        checkFirmwareUpdate();
    }

    default void checkFirmwareUpdate() {
        requestUpgradeInfo();
    }

    default void requestUpgradeInfo() {
        a();
    }

    default void checkFirmwareUpgrade() {
        a();
    }

    void onDestroy();
}
