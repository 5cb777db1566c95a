/*
 * Callback that receives a gateway's online change as a GatewayOnlineEvent.
 */
package com.tuya.smart.common;

/**
 *    gateway event listener
 */

public interface GatewayEventListener {

    void onEventMainThread(GatewayOnlineEvent event);

}
