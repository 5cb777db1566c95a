package com.tuya.smart;

import android.content.Context;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.stub.cloud.CloudServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the cloud stand-in on loopback with the app's own key and secret, and points
 * the app's API address setting at it.
 */
public final class TestCloud {

    private TestCloud() {
    }

    public static CloudServer start() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            CloudServer server = CloudServer.start(context.getString(R.string.app_key), context.getString(R.string.app_secret));
            System.setProperty(TuyaSmartNetWork.API_URL_PROPERTY, server.getApiUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
