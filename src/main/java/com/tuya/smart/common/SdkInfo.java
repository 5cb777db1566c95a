/*
 * Fixed build metadata: debug disabled, release build type, empty flavor, the user package name,
 * and the version code and name.
 */
package com.tuya.smart.common;

public final class SdkInfo {
    public static final boolean DEBUG = false;
    public static final String SDK_USER_PACKAGE = "com.tuya.sdk.user";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.7.2";
}
