/*
 * A factory for gateway pairing: newSearcher gives a searcher, and the other two methods build an
 * ITuyaActivator from the settings in their builder.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;

/**
 * 网关配网：局域网搜网关、有线网关按 token 配网、网关下子设备配网
 */
public interface ITuyaGwActivator {
    ITuyaGwSearcher newSearcher();

    ITuyaActivator newDevActivator(TuyaGwActivatorBuilder builder);

    ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder);
}
