/*
 * Contract for AP-mode setup: start begins sending the Wi-Fi details and token, stop ends it.
 */
package com.tuya.smart.common;

public interface ApConfigurator {

    void start(String ssid, String passwrd, String token);

    void stop();
}
