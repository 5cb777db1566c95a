/*
 * Shared error code string, in the form that ResultCallback.onFailure takes as errorCode.
 */
package com.tuya.smart.common;

public class ErrorCodes {
    public static final String ERROR_CODE = "11005";

}
