/*
 * The callback shape for the member-added notification, with the home id wrapped in HomeIdHolder.
 */
package com.tuya.smart.family.event;

import unnamed.HomeIdHolder;

/**
 * Heard on the SDK event bus after a member was added to the home the holder names.
 */
public interface MemberAddEvent {

    void onEvent(HomeIdHolder homeIdHolder);
}
