/*
 * Static final build constants; callers inline these compile-time values, so changing them means
 * recompiling those callers.
 */
package com.tuya.smart.common;

public final class AppBuildInfo {
    public static final String APPLICATION_ID = "com.tuya.smart.mvp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.7.2";
    public static final boolean DEBUG = false;
}
