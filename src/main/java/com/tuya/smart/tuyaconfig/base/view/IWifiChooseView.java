/*
 * The presenter reads the typed SSID and password back and pushes the current network, its 5 GHz
 * flag, and keyboard state.
 */
package com.tuya.smart.tuyaconfig.base.view;

/**
 * The Wi-Fi chooser: the network the device is to join and its password.
 */
public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    void showSSID(String ssid, boolean is5GHz);

    void setWifiPass(String password);

    void showNoWifi();

    void useOtherWifi();

    void openIme();

    void closeIme();
}
