/*
 * Callback contract for receiving a FragmentRefreshBusEvent.
 */
package com.tuya.smart.personal.mist.event;

import unnamed.FragmentRefreshBusEvent;

public interface FragmentRefreshEvent {

    void onEvent(FragmentRefreshBusEvent event);
}
