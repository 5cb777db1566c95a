/*
 * Build-time constants of the MQTT module, for a release build with debug output off; every field
 * is a compile-time constant.
 */
package com.tuya.smart.common;

public final class MqttBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tuya.sdk.mqtt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.7.2";
}
