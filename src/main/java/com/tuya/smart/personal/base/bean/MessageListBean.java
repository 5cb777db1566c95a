package com.tuya.smart.personal.base.bean;

/**
 * Result of "tuya.m.msg.list" (PersonalBusiness.getMessageList); no caller reads it yet.
 */
public class MessageListBean {
}
