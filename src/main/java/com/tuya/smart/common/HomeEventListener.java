/*
 * Callback that receives a HomeEvent through onEventMainThread.
 */
package com.tuya.smart.common;

/**
 *    Home event
 */
public interface HomeEventListener {

    void onEventMainThread(HomeEvent event);
}
