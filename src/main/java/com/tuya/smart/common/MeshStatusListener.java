/*
 * Receives each MeshStatusEvent through a single callback method.
 */
package com.tuya.smart.common;

public interface MeshStatusListener {
    void onEvent(MeshStatusEvent meshStatusEvent);
}
