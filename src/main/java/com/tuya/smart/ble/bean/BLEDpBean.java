/*
 * Holds one reported dp and turns its raw bytes into a value. The constructor keeps the given
 * array as it is. Enum dps need the device's SchemaBean to map an index to a name. The other types
 * decode from the bytes alone.
 */
package com.tuya.smart.ble.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.nio.charset.StandardCharsets;

/**
 * One dp as a single-BLE device sends it: id, type (1 bool, 2 value, 3 string, 4 enum) and raw value.
 */
public class BLEDpBean {

    public static final int TYPE_BOOL = 1;
    public static final int TYPE_VALUE = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_ENUM = 4;

    private int id;

    private int type;

    private byte[] raw;

    public BLEDpBean(int id, int type, byte[] raw) {
        this.id = id;
        this.type = type;
        this.raw = raw;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public byte[] getRaw() {
        return raw;
    }

    /**
     * An enum dp's value: the entry of the schema's range at the index the device sent; null when the
     * schema has no such entry.
     */
    public Object getDpValueEnum(SchemaBean schema) {
        // An enum index must be exactly one byte; an empty or longer payload gives null instead of
        // a guess.
        if (schema == null || raw.length != 1) {
            return null;
        }
        JSONArray range = JSONObject.parseObject(schema.getProperty()).getJSONArray("range");
        // Masked to unsigned, so byte 0xff reads as index 255 and not -1.
        int index = raw[0] & 0xff;
        // An index past the schema's range, or a schema with no range, gives null.
        return range != null && index < range.size() ? range.getString(index) : null;
    }

    /**
     * A bool, value or string dp's value.
     */
    public Object getDpValueExceptEnum() {
        switch (type) {
            case TYPE_BOOL:
                // Any non-zero first byte counts as true; an empty payload is false.
                return raw.length > 0 && raw[0] != 0;
            case TYPE_VALUE:
                int n = 0;
                for (byte b : raw) {
                    // Big-endian: bytes {0x01, 0x2c} give (1 << 8) | 44 = 300; an empty payload
                    // gives 0.
                    n = (n << 8) | (b & 0xff);
                }
                return n;
            default:
                // Any type other than 1 or 2 is read as UTF-8 text, string and enum alike.
                return new String(raw, StandardCharsets.UTF_8);
        }
    }
}
