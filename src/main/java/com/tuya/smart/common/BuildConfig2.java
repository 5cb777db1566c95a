/*
 * Fixed constants for a release build of this module, with DEBUG false and the application id
 * shown below.
 */
package com.tuya.smart.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tuya.smart.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "0.0.1";
}
