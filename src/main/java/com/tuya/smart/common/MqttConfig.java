/*
 * Gathers fixed MQTT client settings: connection timing, ports, session and will options, topic
 * prefixes, QoS, key and padding sizes, and protocol version numbers.
 */
package com.tuya.smart.common;

public class MqttConfig {
    /**
     * MQTT Client Configuration
     */
    public static final int KEEP_ALIVE_INTERVAL = 15;

    /**
     * Timing values use mixed units: this one is in seconds, while the reconnect delay and request
     * timeout below are in milliseconds.
     */
    public static final int CONNECT_TIMEOUT_SECONDS = 60;

    public static final int RECONNECT_DELAY_MS = 1500;

    public static final int REQUEST_TIMEOUT_MS = 30000;

    public static final boolean WILL_RETAIN = false;

    public static final String USERNAME = "";

    public static final String PASSWORD = "";

    public static final boolean CLEAN_SESSION = false;

    public static final int MQTT_PORT = 1883;

    /**
     * Unlike its neighbours this port is not final, so any code can reassign it at runtime and
     * every later reader sees the new value.
     */
    public static int SSL_PORT = 8883;
    public static final boolean AUTO_RECONNECT = true;

    public static final String WILL_TOPIC = "tuya/smart/will";

    /**
     * MQTT Topic Prefixes
     */
    public static final String PUBLISH_TOPIC_PREFIX = "smart/mb/out/";

    public static final String WEB_TOPIC_PREFIX = "m/w/";

    public static final String SUBSCRIBE_TOPIC_PREFIX = "smart/mb/in/";

    public static final String UPGRADE_TOPIC_PREFIX = "m/ug/";

    /**
     * Quality of Service
     */
    public static final int DEFAULT_QOS = 1;

    /**
     * Encryption Key Length
     */
    public static final int AES_KEY_LENGTH = 16;

    /**
     * Payload Padding Multiple
     */
    public static final int PAYLOAD_PADDING = 4;

    /**
     * MQTT Protocol Versions
     */
    public static final float PROTOCOL_VERSION_2_0 = 2.0f;

    public static final float PROTOCOL_VERSION_2_1 = 2.1f;

    public static final float PROTOCOL_VERSION_2_2 = 2.2f;

    /**
     * Holds the same float as PROTOCOL_VERSION_2_2, so comparing a version against either constant
     * gives the same result.
     */
    public static final float PROTOCOL_VERSION_2_2_ALT = 2.2f;

    public static final float LEGACY_PROTOCOL_VERSION = 1.1f;

    public static final String LEGACY_VERSION_NAME = "1.1";

}
