package com.tuya.smart.android.device.bean;

import java.util.List;

/**
 * 枚举型数据点的取值
 */
public class EnumSchemaBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
