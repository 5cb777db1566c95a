/*
 * Returns a new GroupBusinessModel on every call instead of sharing one instance.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaGroupModel;

/**
 * GroupPluginService 的实现，由 app_config.json 的 services 配置
 */
public class GroupPluginServiceImpl implements GroupPluginService {

    @Override
    public ITuyaGroupModel getGroupModel() {
        return new GroupBusinessModel();
    }
}
