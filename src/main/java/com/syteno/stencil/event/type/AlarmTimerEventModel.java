package com.syteno.stencil.event.type;

/**
 * 定时被修改或删除后发出，收到后重新加载定时列表
 */
public class AlarmTimerEventModel {
}
