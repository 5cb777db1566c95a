/*
 * Keeps the user as JSON in SecurityStorage under tuya_user_info; every storage call is wrapped so
 * exceptions are printed instead of reaching the caller.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.jaq.SecurityStorage;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

/**
 * 使用阿里提供加密组件包Jaq_xxx.jar
 */
public class SecureUserStorage implements IUserStorage {

    private static final String TAG = "TuyaUserStorage";
    private final SecurityStorage securityStorage;

    public SecureUserStorage(Context context) {
        securityStorage = new SecurityStorage(context);
    }


    public boolean store(User user) {
        try {
            securityStorage.putString("tuya_user_info", JSON.toJSONString(user));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is true on every path, including when putString threw and the exception was
        // only printed.
        return true;
    }

    public User load() {
        try {
            String jsonUser = securityStorage.getString("tuya_user_info");
            // Null or empty text, a read error and unparsable JSON all end in a null result.
            if (!TextUtils.isEmpty(jsonUser)) {
                return JSON.parseObject(jsonUser, User.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public boolean remove() {
        try {
            securityStorage.removeString("tuya_user_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Like store, reports true whether or not removeString threw.
        return true;
    }


}
