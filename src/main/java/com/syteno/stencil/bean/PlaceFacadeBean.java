package com.syteno.stencil.bean;

/**
 * 场景天气条件中选择的城市
 */
public class PlaceFacadeBean {
}
