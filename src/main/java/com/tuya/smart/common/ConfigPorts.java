/*
 * Default UDP ports for AP setup: the app binds LOCAL_PORT and sends to REMOTE_PORT.
 */
package com.tuya.smart.common;

public class ConfigPorts {

    public ConfigPorts() {

    }

    /**
     * App本地UDP端口
     */
    public static final int LOCAL_PORT=6670;


    /**
     * 远程UDP端口
     */
    public static final int REMOTE_PORT=6669;

}
