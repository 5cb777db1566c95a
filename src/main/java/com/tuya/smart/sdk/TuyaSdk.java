/*
 * Keeps the process-wide Application given to init and hands out the default greenrobot EventBus.
 * The location helpers read the Android LocationManager through that application, so init must run
 * first or they yield no location.
 */
package com.tuya.smart.sdk;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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
        // EventBus.getDefault is one shared instance, so every caller posts to and registers on
        // the same bus.
        return EventBus.getDefault();
    }

    /**
     * 最近一次已知位置的纬度，没有位置（或没有定位权限）时为空串
     */
    public static String getLatitude() {
        Location location = lastKnownLocation();
        // With no location the result is an empty string rather than null; otherwise it is the
        // double in its String.valueOf form.
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * 各个已开启定位源中最新的已知位置，没有时为 null
     */
    public static Location lastKnownLocation() {
        if (application == null) {
            return null;
        }
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp across all enabled providers; for
                // example, a GPS fix at time 1000 loses to a network fix at 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission getLastKnownLocation throws, and the method returns null
            // even if an earlier provider already gave a fix.
            return null;
        }
        return best;
    }
}
