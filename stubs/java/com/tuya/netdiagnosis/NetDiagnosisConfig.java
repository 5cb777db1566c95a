// Stand-in for the network diagnosis library (com.tuya.netdiagnosis), which no registry serves:
// only the members the app calls.
package com.tuya.netdiagnosis;

/**
 * The addresses that the diagnosis page checks (cloud API, MQTT brokers).
 */
public class NetDiagnosisConfig {

    private static String[] urls = new String[0];

    public static void setUrls(String[] value) {
        urls = value == null ? new String[0] : value.clone();
    }

    public static String[] getUrls() {
        return urls.clone();
    }
}
