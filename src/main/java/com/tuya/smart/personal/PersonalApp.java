/*
 * Resolves a personal-centre target name to one activity, forwards the caller's bundle as extras
 * and starts it. Results are requested only when the caller is an activity and the request code is
 * not negative. Non-activity callers get a new task, because Android requires one. Unknown targets
 * are logged and nothing starts.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.MoreServiceActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.activity.message.MessageActivity;
import com.tuya.smart.personal.base.activity.share.DevShareEditActivity;
import com.tuya.smart.personal.base.activity.share.GroupShareEditActivity;
import com.tuya.smart.personal.base.activity.share.NotShareSupportHelpActivity;
import com.tuya.smart.personal.base.activity.share.SharedReceivedActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * Router of the personal centre module.
 * <ul>
 * <li>setting: the settings page</li>
 * <li>about: the About page (version, update check)</li>
 * <li>gesture_guide, change_gesture: sets a gesture lock, or changes it after checking the old one</li>
 * <li>dev_share_edit, group_share_edit: the users a device (intent_devid) or a group (intent_groupid) is shared with</li>
 * <li>friend: the users who share devices with this account</li>
 * <li>not_share_support_help: why a device that isn't a Wi-Fi device can't be shared</li>
 * <li>more_service: the third-party services the cloud offers</li>
 * <li>messageCenter: the messages the cloud keeps for the user</li>
 * <li>helpAndFeedBack: the user's feedback; add_feedback: writes one (hdId, hdType)</li>
 * </ul>
 */
public class PersonalApp extends BaseRouter {

    /**
     * Log tag for rejected targets.
     */
    private static final String TAG = "PersonalApp";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent;
        switch (target) {
            case "setting":
                intent = new Intent(context, SettingActivity.class);
                break;
            case "about":
                intent = new Intent(context, AboutActivity.class);
                break;
            case "gesture_guide":
                // Both gesture targets open the same activity and differ only in the mode_type
                // extra.
                intent = new Intent(context, GesturePasswordActivity.class).putExtra("mode_type", "2");
                break;
            case "change_gesture":
                intent = new Intent(context, GesturePasswordActivity.class).putExtra("mode_type", "3");
                break;
            case "dev_share_edit":
                intent = new Intent(context, DevShareEditActivity.class);
                break;
            case "group_share_edit":
                intent = new Intent(context, GroupShareEditActivity.class);
                break;
            case "friend":
                intent = new Intent(context, SharedReceivedActivity.class);
                break;
            case "not_share_support_help":
                intent = new Intent(context, NotShareSupportHelpActivity.class);
                break;
            case "more_service":
                intent = new Intent(context, MoreServiceActivity.class);
                break;
            case "messageCenter":
                intent = new Intent(context, MessageActivity.class);
                break;
            case "helpAndFeedBack":
                intent = new Intent(context, FeedbackActivity.class);
                break;
            case "add_feedback":
                intent = new Intent(context, AddFeedbackActivity.class);
                break;
            // The early return means no intent is started and no error reaches the caller.
            default:
                AppLogger.log(TAG, "invalid target: " + target);
                return;
        }
        // Extras such as intent_devid or hdId are passed through unchanged.
        intent.putExtras(bundle);
        // For example, an activity caller with code 5 gets a result. The same caller with code -1
        // gets a plain start. An application context never gets a result, whatever the code.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Without this flag, starting an activity from a non-activity context fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
