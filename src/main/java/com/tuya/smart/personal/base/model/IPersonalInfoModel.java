package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * 个人信息：昵称、手机号、地区、时区和账号相关菜单
 */
public interface IPersonalInfoModel extends IModel {
}
