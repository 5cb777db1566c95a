/*
 * Singleton adapter that sends WifiConfigApi start and stop calls to the shared ApConfigImpl
 * instance, passing name, password and token unchanged.
 */
package com.tuya.smart.common;

public class WifiConfigProxy implements WifiConfigApi {
    private static WifiConfigApi instance = new WifiConfigProxy();

    public static WifiConfigApi getInstance() {
        return instance;
    }

    @Override
    public void startConfig(String wifiName, String wifiPwd, String token) {
        ApConfigImpl.getInstance().start(wifiName, wifiPwd, token);
    }

    @Override
    public void stopConfig() {
        ApConfigImpl.getInstance().stop();
    }
}
