/*
 * Keeps the logged-in user as a JSON string in the private shared preferences file TUYA_USER under
 * key user_info, with fastjson converting in both directions.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public class PreferenceUserStorage implements IUserStorage {

    private SharedPreferences preferences;

    public PreferenceUserStorage(Context ctx) {
        preferences = ctx.getSharedPreferences("TUYA_USER", Context.MODE_PRIVATE);
    }

    @Override
    public boolean store(User user) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_info", JSON.toJSONString(user));
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    @Override
    public User load() {
        String user = preferences.getString("user_info", null);
        // A missing key and JSON that fails to parse both yield null, which callers read as no
        // stored user.
        if (user != null) {
            try {
                return JSON.parseObject(user, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean remove() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_info", null);
        editor.remove("user_info");
        // Both edits go into one commit, which leaves the key absent afterwards.
        return editor.commit();
    }


}
