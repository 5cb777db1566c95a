/*
 * Holds one intent action string as a shared public constant.
 */
package com.tuya.smart.common;

public class ForegroundServiceIntents {

    public static final String foregroundServiceAction = "intent_service_foreground";

}
