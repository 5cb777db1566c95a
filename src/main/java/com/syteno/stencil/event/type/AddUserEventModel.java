package com.syteno.stencil.event.type;

/**
 * 共享用户新增后发出，收到后重新加载共享用户列表
 */
public class AddUserEventModel {
}
