/*
 * Holds one condition the user can choose: the entity it reads (id, name, sub id, type, icon), the
 * operators that entity allows, the chosen operator, extra info and the dp schema. A wrapper is
 * filled either field by field through the setters or in one step from a cloud response by the
 * second constructor. Operators arrive either as a ready list or as JSON text, which the String
 * overload parses.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import java.util.List;

/**
 * A condition the user may choose: the entity (device dp, weather item, ...) with its operators and values, and the chosen operator and value.
 */
public class ConditionBeanWrapper extends ActionBeanWrapper {
    /**
     * The response constructor never sets this, so callers must set it with setEntityId.
     */
    private String entityId;
    private String entityName;
    private String entitySubId;
    private int entityType;
    private String iconUrl;
    private List<String> operators;
    /**
     * Null until setChoosedOperator is called.
     */
    private String choosedOperator;
    private ConditionExtraInfoBean extraInfo;
    private SchemaBean schema;

    /**
     * Leaves every field null or zero for the setters to fill.
     */
    public ConditionBeanWrapper() {
    }

    /**
     * A condition the cloud offers: its entity and its dp definition.
     */
    public ConditionBeanWrapper(ConditionActionRespBean bean) {
        // entityName is stored twice, here and through setName on ActionBeanWrapper. entityId,
        // iconUrl, operators and extraInfo stay unset.
        entityName = bean.getEntityName();
        entitySubId = bean.getEntitySubId();
        entityType = bean.getEntityType();
        // The response's property object is kept as this wrapper's schema.
        schema = bean.getProperty();
        setName(bean.getEntityName());
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public SchemaBean getSchema() {
        return schema;
    }

    public void setSchema(SchemaBean schema) {
        this.schema = schema;
    }

    /**
     * The operators as the cloud lists them, a JSON array such as ["==","<"].
     */
    public void setOperators(String operators) {
        // Null or empty text gives null, not an empty list. Otherwise fastjson parses it, so
        // ["==","<"] becomes a list of two strings. Parse errors reach the caller.
        this.operators = TextUtils.isEmpty(operators) ? null : JSON.parseArray(operators, String.class);
    }
}
