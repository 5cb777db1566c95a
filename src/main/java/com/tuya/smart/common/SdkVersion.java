/*
 * Holds the SDK version string; as a compile-time constant it is inlined wherever it is read.
 */
package com.tuya.smart.common;

/**
 * SDK 版本号
 *
 */

public class SdkVersion {

    public static final String VERSION = "1.0.1";

}
