/*
 * Static helpers: one turns a flat JSON object into a dp map, the other formats a time of day.
 */
package com.tuya.smart.camera.camerasdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CameraUtils {

    /**
     * A dp report ("{\"101\":true}") as a map of dp id to value.
     */
    public static Map<String, Object> toMap(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values keep their org.json types: a nested object stays a JSONObject, and JSON null
            // becomes JSONObject.NULL rather than null.
            map.put(key, object.get(key));
        }
        return map;
    }

    /**
     * A time in milliseconds as HH:mm:ss of the day.
     */
    public static String timeFormat(long millis) {
        // A new formatter on each call, because SimpleDateFormat instances are not safe to share
        // across threads. It uses the default time zone, so 3600000 ms reads 01:00:00 only where
        // that zone is UTC.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
