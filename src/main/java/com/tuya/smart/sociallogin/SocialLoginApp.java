/*
 * Sends the "social" target to SocialLoginActivity, with the caller's bundle as its extras; any
 * other target is logged and dropped.
 */
package com.tuya.smart.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.sociallogin.activity.SocialLoginActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * "social": signs in with the service named by the extra platform_key (social_wechat, social_qq,
 * social_facebook, social_twitter); the caller gets RESULT_OK once the user is logged in.
 */
public class SocialLoginApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!"social".equals(target)) {
            AppLogger.log("SocialLoginApp", "invalid target: " + target);
            return;
        }
        Intent intent = new Intent(context, SocialLoginActivity.class);
        intent.putExtras(bundle);
        // A result comes back only when the caller is an Activity and gives a requestCode of 0 or
        // more; otherwise the page starts plainly and its result is lost.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Android needs this flag to start an activity from a non-Activity context; it is also
            // added when an Activity passes a negative requestCode.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
