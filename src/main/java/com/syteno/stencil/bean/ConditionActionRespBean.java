/*
 * Holds one entity from a cloud reply: its name, its sub id, its numeric type and the SDK's
 * SchemaBean for the data point. It has no logic. The getters and setters let a JSON parser fill
 * it by field name.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * 云端返回的一个条件（天气、设备 dp 等）及其 dp 定义
 */
public class ConditionActionRespBean {
    private String entityName;
    private String entitySubId;
    private int entityType;
    /**
     * The SDK's data point definition for this condition. It stays null when the reply has no
     * property field.
     */
    private SchemaBean property;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public SchemaBean getProperty() {
        return property;
    }

    public void setProperty(SchemaBean property) {
        this.property = property;
    }
}
