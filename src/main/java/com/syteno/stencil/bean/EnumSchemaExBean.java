/*
 * Wraps the list of allowed values. It is null if the source has no range and empty if the range
 * lists none.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * 枚举型数据点的 property：可选的值
 */
public class EnumSchemaExBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
