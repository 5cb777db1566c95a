/*
 * Holds the values of an enumerated condition, each mapped to the text shown for it.
 * PropertyDeserializer builds it when the JSON type is exactly enum.
 */
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.HashMap;

/**
 * 枚举型条件的取值：值 -> 显示名
 */
public class EnumProperty implements IProperty {
    private HashMap<Object, String> enums;

    public HashMap<Object, String> getEnums() {
        return enums;
    }

    public void setEnums(HashMap<Object, String> enums) {
        this.enums = enums;
    }
}
