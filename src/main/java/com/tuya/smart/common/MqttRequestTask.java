/*
 * Runs one request and reply over the shared MqttConnection. It registers a message listener,
 * starts a timeout, subscribes to the reply topics and, only after the subscribe succeeds,
 * publishes the payload. The listener, the timer and both IResultCallback error paths share one
 * AtomicBoolean. Whichever of them sets it first is the only one to call the caller's callback.
 * Calls request once for each reply expected; every call builds its own topics, flag and timer.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次 MQTT 请求：订阅设备的上行 topic（smart/mb/in/&lt;topicId&gt; 及各后缀），把 payload 发到下行
 * topic，等第一条解得开、且过了 MqttResponseFilter 的回复（按协议版本和 LocalKeyProvider 的 localKey 解），
 * 交给 onResponse(protocol, data)；未连接、发送失败或 MqttConfig.REQUEST_TIMEOUT_MS 内没有回复时 onError。
 */
public class MqttRequestTask implements MqttRequester {
    /**
     * Error code given to onError when no reply is accepted within MqttConfig.REQUEST_TIMEOUT_MS.
     */
    public static final String ERROR_TIMEOUT = "-3";

    /**
     * One daemon thread serves the timeouts of every request, so a timeout's onError runs on this
     * thread and does not keep the process alive.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tuya-mqtt-request-timer");
        t.setDaemon(true);
        return t;
    });

    private final SubscribeBuilder builder;

    public MqttRequestTask(SubscribeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void request(final MqttResponseCallback callback) {
        final MqttConnection connection = MqttConnection.getInstance();
        // Checked before anything is registered, so a disconnected call leaves no listener or
        // timer behind.
        if (!connection.isConnected()) {
            callback.onError(MqttConnection.ERROR_NOT_CONNECTED, "mqtt not connected");
            return;
        }
        final String topicId = builder.getTopicId();
        // With topicId "abc" and suffixes ["/a", "/b"], the list holds prefix+"abc",
        // prefix+"abc/a" and prefix+"abc/b"; a null suffix list gives only the first.
        final List<String> topics = new ArrayList<>();
        topics.add(MqttConfig.SUBSCRIBE_TOPIC_PREFIX + topicId);
        if (builder.getTopicSuffixes() != null) {
            for (String suffix : builder.getTopicSuffixes()) {
                topics.add(MqttConfig.SUBSCRIBE_TOPIC_PREFIX + topicId + suffix);
            }
        }
        // Set once by the first of reply, timeout, subscribe error or publish error; every later
        // path sees it set and does nothing.
        final AtomicBoolean done = new AtomicBoolean();
        // A one-element array lets the listener, created first, reach the future that is assigned
        // only after the listener exists.
        final ScheduledFuture<?>[] timeout = new ScheduledFuture<?>[1];
        final MqttConnection.MessageListener listener = new MqttConnection.MessageListener() {
            @Override
            public void onMessage(String topic, byte[] payload) {
                // The connection hands every incoming message to every listener, so messages on
                // other topics and messages after completion are dropped here.
                if (!topics.contains(topic) || done.get()) {
                    return;
                }
                // The key is fetched for each message rather than once per request.
                String localKey = builder.getLocalKeyProvider() == null ? null
                        : builder.getLocalKeyProvider().getLocalKey(topicId);
                JSONObject message = MqttPublishTask.decode(builder.getProtocolVersion(), payload, localKey);
                // A payload that does not decode is ignored, and waiting goes on until a good
                // reply or the timeout.
                if (message == null) {
                    return;
                }
                int protocol = message.getIntValue("protocol");
                // Read as long and narrowed to int before it goes to the filter.
                int t = (int) message.getLongValue("t");
                if (builder.getResponseFilter() != null && !builder.getResponseFilter().accept(topic, protocol, t)) {
                    return;
                }
                // If a message arrives between addMessageListener and TIMER.schedule, timeout[0]
                // is still null; the timer then fires later, finds done set and does nothing.
                if (done.compareAndSet(false, true)) {
                    connection.removeMessageListener(this);
                    if (timeout[0] != null) {
                        timeout[0].cancel(false);
                    }
                    Object data = message.get("data");
                    // The caller gets the "data" object when it is a JSON object, and otherwise
                    // the whole decoded message.
                    callback.onResponse(protocol, data instanceof JSONObject ? (JSONObject) data : message);
                }
            }
        };
        // Registered before subscribe and publish, so a reply that comes back quickly is not
        // missed.
        connection.addMessageListener(listener);
        // Scheduled before subscribing, so the timeout covers subscribe, publish and the wait for
        // the reply.
        timeout[0] = TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                fail(connection, listener, done, callback, ERROR_TIMEOUT, "mqtt request timeout");
            }
        }, MqttConfig.REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        connection.subscribe(topics.toArray(new String[0]), new IResultCallback() {
            @Override
            public void onSuccess() {
                // The reply is published only once the subscription is in place; publish success
                // needs no action because the reply arrives through the listener.
                connection.publish(MqttConfig.PUBLISH_TOPIC_PREFIX + topicId, builder.getPayload(), new IResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        fail(connection, listener, done, callback, errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                fail(connection, listener, done, callback, errorCode, errorMsg);
            }
        });
    }

    /**
     * The timer is not cancelled here; when it fires later, done is already set and its call to
     * fail returns without effect.
     */
    private static void fail(MqttConnection connection, MqttConnection.MessageListener listener, AtomicBoolean done,
                             MqttResponseCallback callback, String code, String msg) {
        if (done.compareAndSet(false, true)) {
            connection.removeMessageListener(listener);
            callback.onError(code, msg);
        }
    }
}
