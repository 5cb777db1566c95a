/*
 * Static helpers for the gesture password: they encode a drawn digit sequence into a hash, store
 * it in preferences, and launch GesturePasswordActivity in verify ("1"), setup ("2") or manage
 * ("3") mode. Failed attempts are tracked in three preference keys: the last attempt time, a
 * failure counter and a lock flag. recordFailedTry advances this retry state and resetTryLock
 * rewinds it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

public final class GesturePasswordUtil {

    private static String[] wordList = new String[]{"progress", "upload", "notification", "photo", "video", "task", "beautiful", "conclusion", "evaluate"};

    public static boolean verifying = false;

    /**
     * An empty pattern encodes to the empty string. Otherwise each digit maps to a word, the words
     * are joined with "++", and the result is MD5-hashed to Base64; "13" becomes
     * "progress++notification" before hashing. Any character outside '1'..'9' indexes outside the
     * nine-word list and throws.
     */
    public static String encodePassword(String pwd) {
        String md5Pwd;
        int length = pwd.length();
        if (length <= 0){
            md5Pwd = "";
        } else {
            // each digit '1'..'9' selects a word from the list
            String word = wordList[pwd.charAt(0) - 0x31];
            for (int i = 1; i < length; i++){
                word = word + "++" + wordList[pwd.charAt(i) - 0x31];
            }
            md5Pwd = MD5Util.md5AsBase64(word);
        }
        return md5Pwd;
    }

    public static void saveGesturePassword(String pwd) {
        PreferencesUtil.set("gesture_password", pwd);
        PreferencesUtil.set("setting_set_gesture_password", true);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; a null
     * context does nothing.
     */
    public static void startVerifyForResult(Context context, int resultCode) {
        if (context != null) {
            Intent intent = new Intent(context, GesturePasswordActivity.class);
            intent.putExtra("mode_type", "1");
            ActivityUtils.startActivityForResult((Activity) context, intent, resultCode, 0, false);
        }
    }

    public static void startGesturePasswordSetup(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GesturePasswordActivity.class);
            intent.putExtra("mode_type", "2");
            ActivityUtils.startActivity(activity, intent, 0, true);
        }
    }

    public static void startGesturePasswordManage(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GesturePasswordActivity.class);
            intent.putExtra("mode_type", "3");
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    public static boolean isGesturePasswordSet(){
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    public static boolean isGestureEnabled(){
        return PreferencesUtil.getBoolean("setting_gesture_password");
    }

    public static boolean isBiometricSupported(){
        return false;
    }

    /**
     * Returns 0 when the stored attempt time is 0; otherwise returns the milliseconds since the
     * last recorded attempt.
     */
    public static long getElapsedSinceLastTry(){
        long gap = 0l;
        long checkTime = PreferencesUtil.getLong("gesture_password_try_more");
        if (checkTime != 0){
            long nowTime = System.currentTimeMillis();
            gap = nowTime - checkTime;
        }
        return gap;
    }

    /**
     * Stamps the current time rather than 0, so the elapsed time restarts from this call.
     */
    public static void resetTryLock(){
        PreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
        PreferencesUtil.set("gesture_password_try_more_lock", false);
        PreferencesUtil.set("gesture_password_try_more_lock_time", 0);

    }

    /**
     * If the counter is above 0 and more than an hour (3,600,000 ms) has passed since the last
     * attempt, the streak is dropped via resetTryLock. Otherwise the attempt time is refreshed and
     * the counter grows 0, 1, 2, 3, 4. A failure seen while the counter is 4 sets the lock flag
     * and leaves the counter at 4.
     */
    public static void recordFailedTry(){
        int tryTime = PreferencesUtil.getInt("gesture_password_try_more_lock_time");
        L.d("GesturePasswordUtil", "checkFailed"+tryTime);
        if (tryTime > 0 && getElapsedSinceLastTry() > 60l * 60l * 1000l){
            resetTryLock();
        } else {
            PreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
            if (tryTime >= 4) {
                PreferencesUtil.set("gesture_password_try_more_lock", true);
            } else {
                PreferencesUtil.set("gesture_password_try_more_lock_time", tryTime+1);
            }
        }
    }

    public static void clearFailedTries(){
        resetTryLock();
    }

}
