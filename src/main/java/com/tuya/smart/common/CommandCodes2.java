/*
 * Holds a single command code string as a shared public constant.
 */
package com.tuya.smart.common;

public class CommandCodes2 {
    public static final String code = "11005";
}
