/*
 * Links a data point id to an inputType string. Both are stored as received, and inputType is
 * never parsed here.
 */
package com.syteno.stencil.bean;

/**
 * 数据点的扩展定义（设备 schemaExt 里的一项）：首页快捷操作按 inputType 显示
 */
public class SchemaExt {
    private int id;
    private String inputType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
