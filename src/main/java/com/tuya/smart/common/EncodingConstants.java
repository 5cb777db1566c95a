/*
 * Charset name constant for APIs that take an encoding by name.
 */
package com.tuya.smart.common;

public class EncodingConstants {
    public final static String UTF8_NAME = "UTF-8";
}
