/*
 * Rule that a condition entity equals one given value. The static newInstance is the only way to
 * set its fields, and toExpr turns it into a three-item expression list.
 */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 等于某个枚举值的规则
 */
public class EnumRule extends Rule {

    private String type;
    private String value;

    public static EnumRule newInstance(String type, String value) {
        EnumRule rule = new EnumRule();
        rule.type = type;
        rule.value = value;
        return rule;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public List<Object> toExpr(String subId) {
        List<Object> expr = new ArrayList<>();
        // For subId "1" and value "on", the result is ["$1", "==", "on"].
        expr.add("$" + subId);
        expr.add("==");
        expr.add(value);
        return expr;
    }
}
