/*
 * Static helpers that parse a data point's property JSON text with fastjson into the schema bean
 * for the enum, string, value or bitmap type. Each returns null for null input instead of parsing.
 * Nothing here checks the schema's type, so the caller must pick the method that matches it;
 * otherwise fastjson fills whatever fields happen to match.
 */
package com.tuya.smart.home.sdk.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

/**
 * A dp schema's property (its JSON text) as the bean of its type; null for no property.
 */
public class SchemaMapper {

    public static EnumSchemaBean toEnumSchema(String property) {
        return property == null ? null : JSONObject.parseObject(property, EnumSchemaBean.class);
    }

    public static StringSchemaBean toStringSchema(String property) {
        return property == null ? null : JSONObject.parseObject(property, StringSchemaBean.class);
    }

    public static ValueSchemaBean toValueSchema(String property) {
        return property == null ? null : JSONObject.parseObject(property, ValueSchemaBean.class);
    }

    public static BitmapSchemaBean toBitmapSchema(String property) {
        return property == null ? null : JSONObject.parseObject(property, BitmapSchemaBean.class);
    }
}
