/*
 * Two unrelated static checks: a digits-only phone pattern, and whether an activity is on top of
 * any of the app's own tasks.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class CheckUtil {

    /**
     * 5 to 20 digits, e.g. "13800000000".
     */
    public static boolean isPhoneNumber(String text) {
        // matches needs the whole string to be digits, so "+86 138" or text with spaces fails.
        return !TextUtils.isEmpty(text) && text.matches("\\d{5,20}");
    }

    /**
     * Whether the activity of the given class name is at the top of the app's task.
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        // Every app task is checked, not only the front one; any task whose top activity matches
        // returns true.
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null && className.equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
