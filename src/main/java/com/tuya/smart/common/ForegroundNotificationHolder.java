/*
 * Keeps one process-wide notification and its id in a single shared instance, so code that sets
 * the pair and code that later reads it see the same values.
 */
package com.tuya.smart.common;

import android.app.Notification;

public class ForegroundNotificationHolder {
    private Notification notification;
    /**
     * Default id, returned until setNotification replaces it.
     */
    private int notificationId = 2018062716;

    private final static ForegroundNotificationHolder INSTANCE = new ForegroundNotificationHolder();

    public static ForegroundNotificationHolder getInstance() {
        return INSTANCE;
    }

    public void setNotification(int notificationId, Notification notification) {
        this.notification = notification;
        this.notificationId = notificationId;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

}
