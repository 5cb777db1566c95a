/*
 * Lazily builds a single TuyaUserImpl from the SDK application and hands it out; getInstance is
 * synchronized so that concurrent first calls create only one.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaUser;

/**
 * 账号模块的单例入口：登录态（UserSessionImpl）和账号接口（TuyaUserImpl）都从这里取
 */
public class UserManager {

    private static TuyaUserImpl instance;

    private UserManager() {
    }

    public static synchronized TuyaUserImpl getInstance() {
        if (instance == null) {
            instance = new TuyaUserImpl(TuyaSdk.getApplication());
        }
        return instance;
    }

    public static ITuyaUser getUser() {
        return getInstance();
    }
}
