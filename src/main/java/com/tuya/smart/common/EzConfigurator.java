/*
 * Contract for EZ-mode setup: start2 begins with the Wi-Fi details and token, stop ends it.
 */
package com.tuya.smart.common;

public interface EzConfigurator {

    void start2(String ssid, String passwrd, String token);

    void stop();
}
