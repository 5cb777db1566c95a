/*
 * Reports whether a permission is granted, checked against the SDK application's package name
 * rather than the context's; the context only supplies the PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.sdk.TuyaSdk;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, TuyaSdk.getApplication().getPackageName());
    }


}
