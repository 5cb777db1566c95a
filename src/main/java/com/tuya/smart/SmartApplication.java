/*
 * Runs once per process, before any activity, and sets up shared services in a fixed order.
 */
package com.tuya.smart;

import android.app.Application;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AppContextHolder;
import unnamed.MistConfigManager;
import unnamed.PipeLineStarter;

/**
 * The app: sets up what the modules read their context and services from and the network layer
 * (the API address is the setting TuyaSmartNetWork.API_URL_PROPERTY) and the Mist style config,
 * then runs the start-up pipelines of the app config.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        TuyaSdk.init(this);
        // The key and secret come from string resources, so they can change without code changes.
        TuyaSmartNetWork.init(this, getString(R.string.app_key), getString(R.string.app_secret));
        MistConfigManager.getInstance().loadConfig(this, "mist_style1_config.json");
        // The sync pipeline is started before the async one.
        PipeLineStarter.startSyncAppPipeLine();
        PipeLineStarter.startAsyncAppPipeLine();
    }
}
