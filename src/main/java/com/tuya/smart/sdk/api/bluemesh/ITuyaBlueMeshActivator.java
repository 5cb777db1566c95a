/*
 * startActivator and stopActivator begin and end a mesh activation run.
 */
package com.tuya.smart.sdk.api.bluemesh;

/**
 * mesh 配网
 */
public interface ITuyaBlueMeshActivator {

    void startActivator();

    void stopActivator();
}
