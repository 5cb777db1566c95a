/*
 * String codes built from a shared prefix, so CODE_F004 is "F004" and CODE_F005 is "F005".
 */
package com.tuya.smart.common;

public class FrameCodes {
    private static final String CODE_PREFIX = "F0";
    public static final String CODE_F004 = CODE_PREFIX + "04";
    public static final String CODE_F005 = CODE_PREFIX + "05";
}
