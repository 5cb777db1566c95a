package com.tuya.smart.common;

/**
 * 一个 mesh 灯设备的状态，BaseDpParser 拼灯命令用
 */
public class DevLight extends LightBean {
}
