/*
 * Builder that keeps every NetworkConfigBuilder setting and, when built, passes itself to a new
 * ConfigExecutor.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IConfig;

public class ApConfigBuilder3 extends NetworkConfigBuilder {


    public ApConfigBuilder3(Context context) {
        super(context);
    }

    @Override
    public IConfig buildConfig() {
        return new ConfigExecutor(this);
    }

}
