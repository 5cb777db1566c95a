/*
 * Owns the process's single Paho asynchronous client behind synchronized methods, so no call ever
 * sees a half-replaced client. connect replaces any earlier client. Until the connection is up,
 * publish and subscribe fail at once with ERROR_NOT_CONNECTED. Incoming messages go to every
 * registered MessageListener on Paho's callback thread. Paho failures and thrown exceptions are
 * both reported as ERROR_MQTT.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.IResultCallback;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 与 MQTT 服务器的一条连接（Eclipse Paho），全进程共用：发布、订阅，收到的消息交给 MessageListener。
 * 服务器地址形如 tcp://host:1883，通常来自 TuyaSmartNetWork.getMqttUrl()。
 */
public class MqttConnection {
    private static final String TAG = "TuyaMqttConnection";
    public static final String ERROR_NOT_CONNECTED = "-1";
    public static final String ERROR_MQTT = "-2";

    private static final MqttConnection INSTANCE = new MqttConnection();

    /**
     * A copy-on-write list, so listeners can be added or removed from any thread, even during
     * delivery, without taking the connection lock.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private MqttAsyncClient client;

    public interface MessageListener {
        void onMessage(String topic, byte[] payload);
    }

    public static MqttConnection getInstance() {
        return INSTANCE;
    }

    public synchronized void connect(String serverUri, String clientId, String userName, String password,
                                     final IResultCallback callback) {
        try {
            // The old client is disconnected and closed first, so only one connection exists at a
            // time.
            if (client != null) {
                disconnect();
            }
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // Only logged; whether Paho reconnects by itself depends on
                    // MqttConfig.AUTO_RECONNECT, set below.
                    L.d(TAG, "connection lost: " + (cause == null ? "" : cause.getMessage()));
                }

                @Override
                public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) {
                    // A listener that throws also stops delivery to the listeners after it for
                    // this message.
                    for (MessageListener l : listeners) {
                        l.onMessage(topic, message.getPayload());
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setKeepAliveInterval(MqttConfig.KEEP_ALIVE_INTERVAL);
            options.setConnectionTimeout(MqttConfig.CONNECT_TIMEOUT_SECONDS);
            options.setCleanSession(MqttConfig.CLEAN_SESSION);
            options.setAutomaticReconnect(MqttConfig.AUTO_RECONNECT);
            // The will payload is the client id in UTF-8, so the broker's will message names the
            // client whose connection dropped.
            options.setWill(MqttConfig.WILL_TOPIC, clientId.getBytes(StandardCharsets.UTF_8),
                    MqttConfig.DEFAULT_QOS, MqttConfig.WILL_RETAIN);
            // Credentials are sent only with a non-empty user name; in that case a null password
            // becomes an empty one.
            if (!TextUtils.isEmpty(userName)) {
                options.setUserName(userName);
                options.setPassword(password == null ? new char[0] : password.toCharArray());
            }
            // Returns at once; Paho answers the callback later, with success or failure.
            client.connect(options, null, listener(callback));
        } catch (Exception e) {
            L.e(TAG, "connect failed: " + e.getMessage());
            if (callback != null) {
                callback.onError(ERROR_MQTT, e.getMessage());
            }
        }
    }

    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    public synchronized void publish(String topic, byte[] payload, IResultCallback callback) {
        if (!isConnected()) {
            if (callback != null) {
                callback.onError(ERROR_NOT_CONNECTED, "mqtt not connected");
            }
            return;
        }
        try {
            client.publish(topic, payload, MqttConfig.DEFAULT_QOS, false, null, listener(callback));
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ERROR_MQTT, e.getMessage());
            }
        }
    }

    public synchronized void subscribe(String[] topics, IResultCallback callback) {
        if (!isConnected()) {
            if (callback != null) {
                callback.onError(ERROR_NOT_CONNECTED, "mqtt not connected");
            }
            return;
        }
        try {
            // Every topic gets the same DEFAULT_QOS. A null topics array throws inside the try and
            // is reported as ERROR_MQTT.
            int[] qos = new int[topics.length];
            Arrays.fill(qos, MqttConfig.DEFAULT_QOS);
            client.subscribe(topics, qos, null, listener(callback));
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ERROR_MQTT, e.getMessage());
            }
        }
    }

    /**
     * Listeners survive connect and disconnect, because the list belongs to the singleton and not
     * to the client.
     */
    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // Waits up to 1000 ms for in-flight work and up to 1000 ms for the disconnect
                // itself.
                client.disconnectForcibly(1000, 1000);
            }
            client.close();
        } catch (Exception e) {
            L.e(TAG, "disconnect: " + e.getMessage());
        }
        // Cleared even if closing threw, so the next connect always builds a fresh client.
        client = null;
    }

    private static IMqttActionListener listener(final IResultCallback callback) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                if (callback != null) {
                    callback.onError(ERROR_MQTT, exception == null ? "" : exception.getMessage());
                }
            }
        };
    }
}
