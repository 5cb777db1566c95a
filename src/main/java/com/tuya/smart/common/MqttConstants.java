/*
 * Shared settings for the MQTT connection and its topic names, kept as static fields.
 */
package com.tuya.smart.common;

public class MqttConstants {
    /**
     * QoS 1 in MQTT means at-least-once delivery, so a receiver can see the same message twice.
     */
    public static final int QOS_LEVEL = 1;
    public static final int KEEP_ALIVE_RETRY = 15;
    public static final int KEEP_ALIVE_SECONDS = 60;
    public static final int RECONNECT_DELAY_MS = 1500;
    public static final int TIMEOUT_MS = 30000;
    public static final boolean USE_SSL = false;
    public static final String USERNAME = "";
    public static final String PASSWORD = "";
    public static final boolean AUTO_RECONNECT = false;
    /**
     * 1883 and 8883 are the usual MQTT ports for plain TCP and for TLS.
     */
    public static final int PORT = 1883;
    public static final boolean CLEAN_SESSION = true;
    public static final String WILL_TOPIC = "tuya/smart/will";
    public static final String OUT_TOPIC_PREFIX = "smart/mb/out/";
    public static final String WRITE_TOPIC_PREFIX = "m/w/";
    public static final float API_VERSION_2_0 = 2.0F;
    public static final float API_VERSION_2_1 = 2.1F;
    public static final float API_VERSION_2_2 = 2.2F;
    public static final float API_VERSION_2_2_FALLBACK = 2.2F;
    public static final float API_VERSION_1_1 = 1.1F;
    public static final String PROTOCOL_VERSION = "1.1";
    /**
     * Unlike the fields above, this and RETRY_LIMIT are not final, so any code can change them at
     * run time.
     */
    public static int SSL_PORT = 8883;
    public static int RETRY_LIMIT = 30;
}
