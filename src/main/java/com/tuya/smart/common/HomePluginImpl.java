/*
 * Returns the shared HomeDataManager singleton, so every caller sees the same cache view.
 */
package com.tuya.smart.common;

/**
 * HomePlugin 的实现，由 app_config.json 的 services 配置
 */
public class HomePluginImpl implements HomePlugin {

    @Override
    public HomeDataManager getDataManager() {
        return HomeDataManager.getInstance();
    }
}
