/*
 * Callback that receives a MeshEvent, which has no fields.
 */
package com.tuya.smart.common;

/**
 *    mesh 数据变更通知
 */
public interface MeshEventListener {

    void onEventMainThread(MeshEvent event);

}
