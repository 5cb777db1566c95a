/*
 * Contract for logging out, with the result reported through an ILogoutCallback.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.user.api.ILogoutCallback;

public interface LogoutApi {

    /**
     * 登出
     */
    void logout(final ILogoutCallback callback);


}
