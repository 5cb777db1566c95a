/*
 * Single-method service that hands out a group model.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaGroupModel;

/**
 * 群组插件，在 ServiceLocator 中以本接口名注册
 */
public interface GroupPluginService {

    ITuyaGroupModel getGroupModel();
}
