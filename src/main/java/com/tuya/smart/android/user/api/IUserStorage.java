/*
 * Persists the logged-in User across starts; store and remove report success as booleans, and load
 * returns the User.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/**
 * Where the logged-in user is kept between starts.
 */
public interface IUserStorage {

    boolean store(User user);

    User load();

    boolean remove();
}
