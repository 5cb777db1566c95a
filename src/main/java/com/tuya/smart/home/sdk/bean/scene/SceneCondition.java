/*
 * Builds and carries one scene condition. The two factories fill the entity fields from a device
 * or a city, then turn Rule objects into the expr list through toExpr, which asks each rule for
 * its own expression keyed by the sub id. Fields no factory sets (id, condType, exprDisplay,
 * extraInfo, and iconUrl for weather) stay null. It is Serializable, together with its
 * ConditionExtraInfoBean.
 */
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景的一个条件：实体（设备、天气、定时）和表达式 expr
 */
public class SceneCondition implements java.io.Serializable {
    private String id;
    private String entityId;
    private String entityName;
    private int entityType;
    private String entitySubIds;
    /**
     * An Integer, so unlike entityType it can be null, and it stays null after either factory.
     */
    private Integer condType;
    /**
     * One element per rule, in rule order, each being whatever Rule.toExpr returned; hence the
     * open Object type.
     */
    private List<Object> expr;
    private String exprDisplay;
    private String iconUrl;
    private ConditionExtraInfoBean extraInfo;

    /**
     * 设备条件，entityType 1
     */
    public static SceneCondition createDevCondition(DeviceBean dev, String dpId, List<Rule> rules) {
        // dev's getters are called directly, so a null dev throws NullPointerException.
        SceneCondition condition = new SceneCondition();
        condition.setEntityId(dev.getDevId());
        condition.setEntityName(dev.getName());
        // 1 marks a device condition here; createWeatherCondition sets 3, and no other value is
        // set in this class.
        condition.setEntityType(1);
        // The dp id becomes the sub id, and the same dpId is passed to every rule's expression
        // below.
        condition.setEntitySubIds(dpId);
        condition.setIconUrl(dev.getIconUrl());
        // The for-each in toExpr needs a non-null rules list; an empty list gives an empty expr.
        condition.setExpr(toExpr(dpId, rules));
        return condition;
    }

    /**
     * 天气（或定时）条件，entityType 3，实体是城市
     */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        SceneCondition condition = new SceneCondition();
        // The numeric city id is stored as text; for example, cityId 42 gives entityId "42".
        condition.setEntityId(String.valueOf(place.getCityId()));
        condition.setEntityName(place.getCity());
        condition.setEntityType(3);
        // type fills entitySubIds and is also the key handed to the rule.
        condition.setEntitySubIds(type);
        // The single rule is wrapped in a one-element list so the shared toExpr path can be
        // reused; a null rule is still added and then throws when toExpr calls it.
        List<Rule> rules = new ArrayList<>();
        rules.add(rule);
        condition.setExpr(toExpr(type, rules));
        return condition;
    }

    /**
     * Keeps the order of the rules. For example, rules [a, b] with subId "x" give [a.toExpr("x"),
     * b.toExpr("x")]; the result is a new list each call.
     */
    private static List<Object> toExpr(String subId, List<Rule> rules) {
        List<Object> expr = new ArrayList<>();
        for (Rule rule : rules) {
            expr.add(rule.toExpr(subId));
        }
        return expr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public List<Object> getExpr() {
        return expr;
    }

    /**
     * Setting expr directly skips toExpr, so the list can then hold anything.
     */
    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
