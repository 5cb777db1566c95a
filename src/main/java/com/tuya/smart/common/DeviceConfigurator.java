/*
 * Contract for a setup method that is started with a Context and a url and ended with stop.
 */
package com.tuya.smart.common;

import android.content.Context;

public interface DeviceConfigurator {

    void start(Context context, String url);


    void stop();
}
