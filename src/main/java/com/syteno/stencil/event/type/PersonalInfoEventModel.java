package com.syteno.stencil.event.type;

/**
 * 个人信息（昵称、头像）变化后发出
 */
public class PersonalInfoEventModel {
}
