package com.syteno.stencil.bean;

/**
 * 场景动作的可选取值与当前选择
 */
public class ActionBeanWrapper {
}
