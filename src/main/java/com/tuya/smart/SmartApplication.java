package com.tuya.smart;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AppContextHolder;
import unnamed.PipeLineStarter;

/**
 * The app: sets up what the modules read their context and services from, then runs the start-up
 * pipelines of the app config.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        TuyaSdk.init(this);
        PipeLineStarter.startSyncAppPipeLine();
        PipeLineStarter.startAsyncAppPipeLine();
    }
}
