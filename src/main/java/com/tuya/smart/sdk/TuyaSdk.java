package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

/**
 * The SDK's entry: the application it runs in and the event bus that its events go over.
 */
public class TuyaSdk {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
