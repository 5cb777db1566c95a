package com.syteno.stencil.bean;

/**
 * 场景编辑中的一个条件及其显示信息
 */
public class SceneDeviceConditionWapperBean {
}
