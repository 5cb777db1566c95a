// Stand-in for Alibaba's closed security component (jaq), which no registry serves:
// only the members that com.tuya.smart.common.SecureUserStorage uses. The real one keeps the values
// encrypted with a device-bound key; this one keeps them in the app's private SharedPreferences.
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityStorage {

    private final SharedPreferences prefs;

    public SecurityStorage(Context context) {
        prefs = context.getSharedPreferences("jaq_security_storage", Context.MODE_PRIVATE);
    }

    public int putString(String key, String value) throws JAQException {
        if (key == null || key.isEmpty()) {
            throw new JAQException(1101, "empty key");
        }
        return prefs.edit().putString(key, value).commit() ? 1 : 0;
    }

    public String getString(String key) throws JAQException {
        if (key == null || key.isEmpty()) {
            throw new JAQException(1101, "empty key");
        }
        return prefs.getString(key, null);
    }

    public boolean removeString(String key) throws JAQException {
        if (key == null || key.isEmpty()) {
            throw new JAQException(1101, "empty key");
        }
        return prefs.edit().remove(key).commit();
    }
}
