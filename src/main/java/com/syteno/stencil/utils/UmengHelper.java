/*
 * Turns an event id into one text, together with the values map when given (through its toString),
 * and hands it to L.d under TAG.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Usage events. No analytics service is wired into this build, so events go to the log.
 */
public class UmengHelper {

    private static final String TAG = "UmengHelper";

    public static void event(Context context, String eventId) {
        L.d(TAG, "event " + eventId);
    }

    public static void event(Context context, String eventId, Map<String, String> values) {
        L.d(TAG, "event " + eventId + " " + values);
    }
}
