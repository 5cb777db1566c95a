/*
 * Looks up the local key string for a given device id, on demand.
 */
package com.tuya.smart.common;

/**
 * Supplies the local key of a device for the given device id.
 *
 * @see SubscribeBuilder#setLocalKeyProvider(LocalKeyProvider)
 */
public interface LocalKeyProvider {

    String getLocalKey(String id);
}
