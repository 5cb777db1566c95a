/*
 * Singleton adapter that sends ApConfigApi start and stop calls to the shared EzConfigImpl
 * instance, using its start2 entry point to start.
 */
package com.tuya.smart.common;

public class ApConfigProxy implements ApConfigApi {

    private static final ApConfigProxy INSTANCE = new ApConfigProxy();

    @Override
    public void startConfig(String ssid, String pwd, String token) {
        EzConfigImpl.getInstance().start2(ssid, pwd,token);
    }

    @Override
    public void stopConfig() {
        EzConfigImpl.getInstance().stop();
    }

    public static ApConfigApi getInstance(){
        return INSTANCE;
    }
}
