/*
 * Plugin contract that hands out the home data manager.
 */
package com.tuya.smart.common;

/**
 * 家庭插件，在 ServiceLocator 中以本接口名注册：给出家庭数据的缓存
 */
public interface HomePlugin {

    HomeDataManager getDataManager();
}
