package com.tuya.smart.panel.firmware.presenter;

/**
 * A device's firmware check: a() looks for new firmware and offers the upgrade.
 */
public interface IFirmwareUpgrade {

    void a();
}
