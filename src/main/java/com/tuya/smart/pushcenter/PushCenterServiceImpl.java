/*
 * Turns each pushed message into a system notification. onPostData makes the channel where the
 * platform needs one, builds an intent that launches the app with the message's link as data, and
 * posts a notification whose tap fires that intent. notifyId is the only state kept between calls.
 */
package com.tuya.smart.pushcenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;

import unnamed.AppContextHolder;

/**
 * The push center: shows each push message as a notification; a tap starts the app with the
 * message's link as the intent's data.
 */
public class PushCenterServiceImpl extends PushCenterService {

    private static final String TAG = "PushCenterServiceImpl";
    private static final String CHANNEL_ID = "push_message";

    /**
     * Starts at 0 and grows by one for each notification, so every notification has its own id.
     */
    private int notifyId;

    @Override
    public void onPostData(PushBean pushBean) {
        if (pushBean == null) {
            L.e(TAG, "push without a link to open");
            return;
        }
        L.d(TAG, "push to " + pushBean.getTarget());
        Context context = AppContextHolder.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on. Creating a channel that already exists with the same
        // values does nothing, so this runs on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Falls back to a bare intent when the package has no launch intent, so the tap still
        // carries the link.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.setData(Uri.parse(pushBean.getLink()));
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A push with an empty title shows the app's name instead.
        String title = TextUtils.isEmpty(pushBean.getTitle()) ? context.getString(R.string.app_name) : pushBean.getTitle();
        // The request code equals the notification id, so each notification keeps its own pending
        // intent and a new push never overwrites an earlier one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(pushBean.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notifyId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(notifyId++, builder.build());
    }
}
