/*
 * Bean for one device data point that a scene can use: two long ids, a name, the entity type, the
 * value type and operators, plus a map of selectable values and a ValueSchemaBean. It has only
 * accessors. tasks has the same shape as EnumProperty's map, with each value mapped to its display
 * text.
 */
package com.tuya.smart.home.sdk.bean.scene.dev;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import java.util.HashMap;

/**
 * 设备的一个可做条件或动作的数据点及其取值
 */
public class TaskListBean {
    private long id;
    private String name;
    private long dpId;
    private int entityType;
    private String type;
    private String operators;
    /**
     * Keys are Objects so that values of any data point type fit; each maps to the text shown for
     * it.
     */
    private HashMap<Object, String> tasks;
    private ValueSchemaBean valueSchemaBean;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public HashMap<Object, String> getTasks() {
        return tasks;
    }

    public void setTasks(HashMap<Object, String> tasks) {
        this.tasks = tasks;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }
}
