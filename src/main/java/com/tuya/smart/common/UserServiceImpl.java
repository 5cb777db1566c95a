/*
 * Stateless UserService that forwards each getUser call to UserManager.getUser and returns its
 * result.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.ITuyaUser;

public class UserServiceImpl implements UserService {
    public UserServiceImpl(){

    }
    @Override
    public ITuyaUser getUser(){
        return UserManager.getUser();
    }
}
