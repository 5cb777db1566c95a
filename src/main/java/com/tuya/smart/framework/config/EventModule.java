/*
 * A config entry that names one event-handling module by a class-name string.
 */
package com.tuya.smart.framework.config;

/**
 * A module that handles an app event: the router class whose invokeEvent receives it.
 */
public class EventModule {
    public String module;
}
