package com.syteno.stencil.bean;

/**
 * 场景编辑中的一个动作（任务）及其显示信息
 */
public class SceneDeviceTaskWapperBean {
}
