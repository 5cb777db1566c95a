/*
 * Implements the gateway activator interface by returning a new GwSearcher, DevActivator or
 * SubDevActivator on each call, passing any builder through unchanged and keeping no state of its
 * own.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaGwActivator;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;

public class GwActivatorFactory implements ITuyaGwActivator {

    @Override
    public ITuyaGwSearcher newSearcher() {
        return new GwSearcher();
    }

    @Override
    public ITuyaActivator newDevActivator(TuyaGwActivatorBuilder builder) {
        return new DevActivator(builder);
    }

    @Override
    public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder mBuilder) {
        return new SubDevActivator(mBuilder);
    }
}
