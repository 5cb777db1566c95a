/*
 * Receives the argument-free model EventSender.personalInfoChanged posts on profile changes.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * 个人信息变化的订阅接口
 */
public interface PersonalInfoEvent {

    void onEvent(PersonalInfoEventModel event);
}
