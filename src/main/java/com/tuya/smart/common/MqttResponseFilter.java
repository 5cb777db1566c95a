/*
 * Decides whether a message on a topic, carrying two int values b and t, is accepted.
 */
package com.tuya.smart.common;

public interface MqttResponseFilter {
    boolean accept(String topic, int b, int t);
}
