/*
 * Implementers only supply getUser; the two default methods return the same object.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.ITuyaUser;

/**
 * 账号插件，在 ServiceLocator 中以本接口名注册（实现为 UserServiceImpl）
 */
public interface UserService {

    ITuyaUser getUser();

    default ITuyaUser getUserInstance() {
        return getUser();
    }

    default ITuyaUser getUserManager() {
        return getUser();
    }
}
