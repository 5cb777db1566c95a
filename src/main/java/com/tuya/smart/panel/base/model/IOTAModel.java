/*
 * The firmware check and upgrade steps for one device, plus teardown.
 */
package com.tuya.smart.panel.base.model;

/**
 * A device's firmware upgrade: check for new firmware and start it.
 */
public interface IOTAModel {

    void checkOta();

    void startUpgrade();

    void onDestroy();
}
