/*
 * A single-method interface; the event model is the only input its handler gets.
 */
package com.tuya.smart.personal.base.event;

import unnamed.PersonalUpdateMenuListEventModel;

/**
 * Receiver for PersonalUpdateMenuListEventModel posted on the SDK event bus when the personal
 * center menu should be rebuilt.
 */
public interface PersonalUpdateMenuListEvent {

    void onEvent(PersonalUpdateMenuListEventModel event);
}
