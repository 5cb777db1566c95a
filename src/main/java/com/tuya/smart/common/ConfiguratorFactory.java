/*
 * Single entry point to the setup configurators; each getter returns the instance from that
 * class's getInstance, so repeated calls share one object and its state.
 */
package com.tuya.smart.common;

public class ConfiguratorFactory {


    public static ApConfigurator getApConfigurator() {
        return ApConfigImpl.getInstance();
    }

    public static EzConfigurator getEzConfigurator() {
        return EzConfigImpl.getInstance();
    }


    public static DeviceConfigurator getDeviceConfigurator(){
        return DeviceConfigImpl.getInstance();
    }

}
