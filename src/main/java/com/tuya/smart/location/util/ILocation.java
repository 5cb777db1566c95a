/*
 * Declares a start and stop pair that take no arguments and return nothing.
 */
package com.tuya.smart.location.util;

/**
 * A source of the phone's position: startLocate begins reporting to its ILocationManager,
 * stopLocate ends it.
 */
public interface ILocation {
    void startLocate();

    void stopLocate();
}
