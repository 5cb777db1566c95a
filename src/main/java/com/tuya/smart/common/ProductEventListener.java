/*
 * Callback that receives a ProductEvent through onEventMainThread.
 */
package com.tuya.smart.common;

/**
 *    产品事件回调
 */
public interface ProductEventListener {

    void onEventMainThread(ProductEvent event);
}
