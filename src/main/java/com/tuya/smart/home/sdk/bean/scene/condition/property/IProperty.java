package com.tuya.smart.home.sdk.bean.scene.condition.property;

/**
 * 条件取值的描述：数值范围或枚举
 */
public interface IProperty {

}
