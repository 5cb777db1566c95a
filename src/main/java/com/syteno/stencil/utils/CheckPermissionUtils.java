/*
 * Instance methods work on the activity given to the constructor; a null activity makes every
 * check false and skips the activity's request. The static requestPermission forms take the
 * activity on each call instead. A request only opens the system dialog: the answer arrives later
 * in the page's onRequestPermissionsResult, where the instance method of that name reads the grant
 * results.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests for one activity.
 */
public class CheckPermissionUtils {

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean checkSinglePermissionWithoutRequest(String permission) {
        // Checks the current grant only; it never shows a dialog.
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when granted; otherwise asks for it with the request code and returns false.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (checkSinglePermissionWithoutRequest(permission)) {
            return true;
        }
        if (activity != null) {
            // The request code comes back with the answer, so the page can tell which request it
            // was.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * Like checkSinglePermission, the answer going to the fragment's onRequestPermissionsResult.
     */
    public boolean checkSinglePermissionWhitFragment(Fragment fragment, String permission, int requestCode) {
        if (checkSinglePermissionWithoutRequest(permission)) {
            return true;
        }
        // fragment must be non-null. With a null activity the check is false, so the request
        // always goes through the fragment.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /**
     * True when every asked permission was granted.
     */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // A null or empty result array counts as refused, as happens when the request was
        // interrupted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // permissions is not read. One denied entry in grantResults, e.g. {GRANTED, DENIED}, gives
        // false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the permission is granted, without asking.
     */
    public boolean hasPermission(String permission) {
        return checkSinglePermissionWithoutRequest(permission);
    }

    /**
     * True when granted; otherwise asks for it with the request code (showing tip first when the
     * user refused it before) and returns false.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        return requestPermission(activity, permission, requestCode, null);
    }

    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The tip shows only when one is given and the platform says a rationale is due, typically
        // after an earlier refusal. The request is made either way.
        if (tip != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            android.widget.Toast.makeText(activity, tip, android.widget.Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Whether the app's manifest asks for the permission.
     */
    public static boolean checkIsRegistPer(Context context, String permission) {
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest; it is null when the
            // manifest asks for none.
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && java.util.Arrays.asList(requested).contains(permission);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // An unknown package name is answered with false.
            return false;
        }
    }
}
