package com.tuya.smart.common;

/**
 * 设备插件，在 ServiceLocator 中以本接口名注册：登录后启动设备服务，登出时清理
 */
public interface DevicePlugin {

    ServiceManager getServiceManager();

    void onLogout();

    /**
     * 设备相关的后台服务
     */
    interface ServiceManager {

        void startServerService();

        void startHardwareService();
    }
}
