package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.Map;

/**
 * 枚举型条件的取值：值 -> 显示名
 */
public class EnumProperty implements IProperty {
    private Map<Object, String> enums;

    public Map<Object, String> getEnums() {
        return enums;
    }

    public void setEnums(Map<Object, String> enums) {
        this.enums = enums;
    }
}
