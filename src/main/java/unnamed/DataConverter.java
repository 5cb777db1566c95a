/*
 * Translates between device or panel data and React Native's bridge types. Going out to JS, maps,
 * JSON text, beans and schema maps become WritableMap or WritableArray through the private put and
 * convertToArray helpers, which recurse into nested maps and lists. Coming in from JS, a
 * ReadableMap becomes JSON text through toJsonObject. The result and error helpers wrap messages
 * in small maps with fixed keys, and sendEvent pushes a payload to JS listeners by event name.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.List;
import java.util.Map;

/**
 * 面板数据转换：设备的 schema、dps、面板配置转成 RN 的 WritableMap / WritableArray，并把事件发给 JS
 */
public class DataConverter {

    private static final String TAG = "DataConverter";

    /**
     * 发送 RN 事件（RCTDeviceEventEmitter），context 没有可用的 Catalyst 实例时丢弃
     */
    public static void sendEvent(ReactContext reactContext, String eventName, Object data) {
        // Without an active Catalyst instance the JS side can't take the event, so the event is
        // logged and dropped rather than emitted.
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            L.d(TAG, "drop event " + eventName);
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    /**
     * 每个 dp 一项：id、code、name、mode、type、iconname、schemaType、property、passive
     */
    public static WritableArray convertSchema(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap == null) {
            return array;
        }
        // Items follow the map's iteration order, and only each bean's fields are sent, not the
        // map keys.
        for (SchemaBean bean : schemaMap.values()) {
            WritableMap item = Arguments.createMap();
            item.putString("id", bean.getId());
            item.putString("code", bean.getCode());
            item.putString("name", bean.getName());
            item.putString("mode", bean.getMode());
            item.putString("type", bean.getType());
            item.putString("iconname", bean.getIconname());
            item.putString("schemaType", bean.getSchemaType());
            item.putString("property", bean.getProperty());
            // passive is a nullable Boolean, so when it is null the key is left out rather than
            // unboxed, because unboxing null would throw.
            if (bean.getPassive() != null) {
                item.putBoolean("passive", bean.getPassive());
            }
            array.pushMap(item);
        }
        return array;
    }

    /**
     * Map 或 JSON 文本转成 WritableMap；null 或其它类型给空 map
     */
    public static WritableMap convertToMap(Object data) {
        if (data instanceof String) {
            // Text is parsed as a JSON object, and nothing here catches the exception parseObject
            // throws on invalid text. Empty text gives an empty map.
            data = TextUtils.isEmpty((String) data) ? null : JSON.parseObject((String) data);
        }
        WritableMap map = Arguments.createMap();
        // Any input that is not a Map, null included, yields an empty map, and keys become text
        // through String.valueOf.
        if (data instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return map;
    }

    /**
     * 设备上报的 dps 文本（{"1":true}）转成 {dps: {...}}
     */
    public static WritableMap convertDps(String dpStr) {
        WritableMap map = Arguments.createMap();
        // Example: the text {"1":true,"2":25} becomes {dps: {"1": true, "2": 25}}, and an empty
        // string gives {dps: {}}.
        map.putMap("dps", convertToMap(dpStr));
        return map;
    }

    /**
     * 面板配置：每项的值转成它的 JSON 文本，null 为 ""
     */
    public static WritableMap convertPanelConfig(Map<String, Object> panelConfig) {
        WritableMap map = Arguments.createMap();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> entry : panelConfig.entrySet()) {
                // Each value is JSON-encoded, so JS must parse it again: 3 becomes the text 3, the
                // string abc becomes abc wrapped in double quotes, and a map becomes its object
                // text.
                map.putString(entry.getKey(), entry.getValue() == null ? "" : JSONObject.toJSONString(entry.getValue()));
            }
        }
        return map;
    }

    /**
     * JS 传来的 map 转成 JSON 文本（下发 dp 用）
     */
    public static String toJson(ReadableMap map) {
        return toJsonObject(map).toJSONString();
    }

    private static JSONObject toJsonObject(ReadableMap map) {
        // The ordered JSONObject keeps keys in the order JS sent them, so the JSON text follows
        // that order.
        JSONObject json = new JSONObject(true);
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            switch (map.getType(key)) {
                case Null:
                    json.put(key, null);
                    break;
                case Boolean:
                    json.put(key, map.getBoolean(key));
                    break;
                case Number:
                    double d = map.getDouble(key);
                    // JS sends every number as a double, so whole numbers within int range are
                    // stored as int and the JSON shows 25 rather than 25.0. For example, 25.0
                    // becomes 25, while 25.5 and 3e9 stay double.
                    if (d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE) {
                        json.put(key, (int) d);
                    } else {
                        json.put(key, d);
                    }
                    break;
                case String:
                    json.put(key, map.getString(key));
                    break;
                case Map:
                    json.put(key, toJsonObject(map.getMap(key)));
                    break;
                // Any other type, such as an array, is logged and its key is left out of the JSON.
                default:
                    L.e(TAG, "unsupported value of " + key);
                    break;
            }
        }
        return json;
    }

    /**
     * 失败回调的参数 {code, msg}
     */
    public static WritableMap toErrorMap(String code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putString("code", code);
        map.putString("msg", msg);
        return map;
    }

    /**
     * 只有一条信息的失败参数 {msg}
     */
    public static WritableMap toErrorMap(String msg) {
        WritableMap map = Arguments.createMap();
        map.putString("msg", msg);
        return map;
    }

    /**
     * Uses the key message, unlike the error maps, which use msg.
     */
    public static WritableMap toMessageMap(String message) {
        WritableMap map = Arguments.createMap();
        map.putString("message", message);
        return map;
    }

    /**
     * 一个 bean 按它的公开字段 / getter（fastjson 的规则）转成 map
     */
    public static WritableMap toWritableMap(Object bean) {
        // JSON.toJSON turns a bean into a JSONObject, which is a Map, so convertToMap copies its
        // entries. A null bean, or a value that converts to something other than a map, gives an
        // empty map.
        return convertToMap(bean == null ? null : JSON.toJSON(bean));
    }

    public static WritableMap buildSuccessResult(Object data) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", true);
        // data is sent as JSON text rather than as a nested map, and null data becomes the text
        // null.
        map.putString("data", JSON.toJSONString(data));
        return map;
    }

    public static WritableMap buildErrorResult(String msg) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", false);
        map.putString("msg", msg);
        return map;
    }

    private static WritableArray convertToArray(List<?> list) {
        WritableArray array = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                array.pushMap(convertToMap(value));
            } else if (value instanceof List) {
                array.pushArray(convertToArray((List<?>) value));
            } else {
                // Anything else, such as a date or a bean, is sent as its toString text.
                array.pushString(String.valueOf(value));
            }
        }
        return array;
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            // The same rules as convertToArray apply: only Integer stays an int, and other numbers
            // become double.
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            map.putMap(key, convertToMap(value));
        } else if (value instanceof JSONArray || value instanceof List) {
            map.putArray(key, convertToArray((List<?>) value));
        } else {
            map.putString(key, String.valueOf(value));
        }
    }
}
