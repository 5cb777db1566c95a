/*
 * Contract for the current-user session: read, save and clear the user, check login state and sid,
 * and swap the backing storage.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public interface UserSession {

    /**
     * 获取用户，可能来自内部缓存或磁盘缓存
     */
    User getUser();

    /**
     * 保存用户
     */
    boolean saveUser(User user);


    /**
     * 清空用户数据，返回结果
     */
    boolean clearUser();


    /**
     * 获取登录态
     */
    boolean isLoggedIn();


    /**
     * UserSessionImpl returns an empty string here when no user is cached or stored.
     */
    String getSid();

    void setStorage(IUserStorage handler);

}
