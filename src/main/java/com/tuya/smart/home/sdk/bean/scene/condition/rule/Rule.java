package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.List;

/**
 * 条件的判断规则，化为 expr 的一项
 */
public abstract class Rule {

    /**
     * [$subId, operator, value]
     */
    public abstract List<Object> toExpr(String subId);
}
