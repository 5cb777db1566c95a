package com.tuya.smart.home.sdk.api.config;

/**
 * 网关配网的监听，由 ApConfigBuilder2 携带
 */
public interface IGwConfigListener {

}
