/*
 * Bean for one selectable scene condition as parsed by fastjson: numeric ids, display name, entity
 * type, type string, icon, operators and a description of the allowed values. The property field
 * is declared as the IProperty interface, so fastjson alone has no concrete class to build. The
 * JSONField annotation sends that field through PropertyDeserializer, which picks EnumProperty or
 * ValueProperty from the JSON object's own type key.
 */
package com.tuya.smart.home.sdk.bean.scene.condition;

import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.PropertyDeserializer;

/**
 * 一种可选的场景条件（温度、湿度、天气……）
 */
public class ConditionListBean {
    private int id;
    private String entityName;
    private int entityType;
    private String name;
    private String type;
    private String newIcon;
    /**
     * Operators stay a single string here and are not split or checked.
     */
    private String operators;
    /**
     * Without this annotation fastjson would meet an interface type and could not build the
     * property.
     */
    @JSONField(deserializeUsing = PropertyDeserializer.class)
    private IProperty property;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public IProperty getProperty() {
        return property;
    }

    public void setProperty(IProperty property) {
        this.property = property;
    }
}
