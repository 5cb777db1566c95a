/*
 * Callback contract for pages that swap their fragment when a ConfigStepEvent arrives.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ConfigStepEvent;

/**
 * Pages that change their fragment on a pairing step.
 */
public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(ConfigStepEvent event);
}
