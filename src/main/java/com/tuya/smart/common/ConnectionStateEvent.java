/*
 * Immutable event that carries whether the mesh Bluetooth link is up; the flag is fixed when the
 * event is built.
 */
package com.tuya.smart.common;

/**
 * mesh 蓝牙连接的状态，true 为已连上
 */
public class ConnectionStateEvent {
    private final boolean connect;

    public ConnectionStateEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
