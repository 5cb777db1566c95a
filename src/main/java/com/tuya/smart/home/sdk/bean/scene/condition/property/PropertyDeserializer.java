/*
 * fastjson deserializer for condition property objects. It reads the whole object first, then
 * converts it to the concrete IProperty class chosen by its type string.
 */
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * 云端的条件取值描述按其 type 解析："enum" 为 EnumProperty，其余（"value"）为 ValueProperty
 */
public class PropertyDeserializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONObject json = parser.parseObject();
        // If the parser yields no object, the property stays null instead of being built.
        if (json == null) {
            return null;
        }
        // Any type other than exactly "enum", including a missing one, falls through to
        // ValueProperty. For example, {"type":"enum"} gives EnumProperty and
        // {"type":"value","min":0} gives ValueProperty.
        return (T) ("enum".equals(json.getString("type")) ? json.toJavaObject(EnumProperty.class) : json.toJavaObject(ValueProperty.class));
    }

    @Override
    public int getFastMatchToken() {
        // Tells fastjson that this deserializer expects a value starting with a left brace.
        return JSONToken.LBRACE;
    }
}
