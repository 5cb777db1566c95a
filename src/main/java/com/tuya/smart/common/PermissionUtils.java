/*
 * Reports whether a permission is granted by asking the context's PackageManager about the package
 * name of TuyaSdk's application, not the passed context's package.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;

public class PermissionUtils {
    /**
     * 判断是否有某项权限
     *
     * @param string_permission 权限
     */
    public static boolean hasPermission(Context context, String string_permission) {
        PackageManager pm = context.getPackageManager();
        L.d("tuya","package:"+ TuyaSdk.getApplication().getPackageName());
        return pm.checkPermission(string_permission, TuyaSdk.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
