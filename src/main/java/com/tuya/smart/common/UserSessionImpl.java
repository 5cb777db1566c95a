/*
 * Session over an IUserStorage that keeps the last user in memory: getUser loads from storage only
 * while the cache is empty, saveUser replaces the cache and writes through, and clearUser empties
 * both. Login state requires both uid and sid to be non-empty.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public class UserSessionImpl extends BaseModel implements UserSession {

    private IUserStorage storage;
    private User user;

    public UserSessionImpl(Context mContext, IUserStorage userStorage) {
        super(mContext);
        this.storage = userStorage;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public User getUser() {
        if (user==null){
            // A null result from storage leaves the cache empty, so the next call tries storage
            // again.
            user = storage.load();
        }
        return user;
    }

    @Override
    public boolean saveUser(User user) {
        // 缓存一份副本
        this.user = (User) user.clone();
        return storage.store(this.user);
    }

    @Override
    public boolean clearUser() {
        // Cleared first so a later getUser reads storage again, which after remove holds no user.
        user = null;
        return storage.remove();
    }

    @Override
    public boolean isLoggedIn() {
        getUser();
        // getUser fills the field as a side effect; for example, a user with a uid but an empty
        // sid counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getUid()) && !TextUtils.isEmpty(user.getSid());
    }

    @Override
    public String getSid() {
        if (user ==null) getUser();
        // Returns an empty string when no user is cached or stored.
        return user ==null?"": user.getSid();
    }

    @Override
    public void setStorage(IUserStorage handler) {
        // The cached user is kept, so getUser keeps returning it until clearUser runs, even if the
        // new storage holds no user.
        storage = handler;
    }
}
