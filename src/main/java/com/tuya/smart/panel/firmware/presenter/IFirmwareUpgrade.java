package com.tuya.smart.panel.firmware.presenter;

/**
 * Checks a device for new firmware and offers to upgrade it. Callers name the check a() or
 * checkFirmwareUpdate() / checkFirmwareUpgrade(); an implementation writes one of the first two and
 * the others lead to it.
 */
public interface IFirmwareUpgrade {

    default void a() {
        checkFirmwareUpdate();
    }

    default void checkFirmwareUpdate() {
        a();
    }

    default void checkFirmwareUpgrade() {
        a();
    }

    void onDestroy();
}
