/*
 * Registering a listener starts the delivery of found gateways. Unregistering takes no listener
 * argument.
 */
package com.tuya.smart.home.sdk.api;

/**
 * 网关搜索
 */
public interface ITuyaGwSearcher {

    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
