// Stand-in for a Wi-Fi device on the MQTT broker, for tests: answers the app's dp commands over MQTT.
package com.tuya.smart.stub.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN, not product code: a Wi-Fi device for tests, connected to the MQTT broker the tests start.
 * It listens on its downlink topic smart/mb/out/&lt;devId&gt; for messages of protocol version 2.2
 * (the bytes "2.2" followed by AES (ECB, PKCS5, key = the local key) of {protocol, t, data}), applies
 * the dps in data, and reports them (and each change made on it) on its uplink topic smart/mb/in/&lt;devId&gt; in the same
 * form with protocol 4 and data {devId, dps, t}. Messages it can't decrypt are dropped. Written
 * independently of the app's codec so the tests check the app against the wire format.
 */
public class MqttDevice {

    public static final int PROTOCOL_REPORT = 4;

    private final String devId;
    private final String localKey;
    private final JSONObject dps = new JSONObject(true);
    private final MqttClient client;
    /** the plain {protocol, t, data} of every command received, in order of arrival */
    private final LinkedBlockingQueue<JSONObject> commands = new LinkedBlockingQueue<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public MqttDevice(String brokerUrl, String devId, String localKey, Map<String, Object> initialDps) throws MqttException {
        this.devId = devId;
        this.localKey = localKey;
        if (initialDps != null) {
            dps.putAll(initialDps);
        }
        client = new MqttClient(brokerUrl, "device_" + devId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        // handled off the client's callback thread, which must not block on the report's publish
        client.subscribe("smart/mb/out/" + devId, 1, (topic, message) -> worker.execute(() -> handle(message.getPayload())));
    }

    public synchronized JSONObject getDps() {
        return (JSONObject) dps.clone();
    }

    /** Waits for the next command; gives its plain {protocol, t, data} or null. */
    public JSONObject nextCommand(long timeoutMs) throws InterruptedException {
        return commands.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** A change made on the device itself (a button press): kept and reported. */
    public void changeDp(String dpId, Object value) {
        JSONObject changed = new JSONObject();
        synchronized (this) {
            dps.put(dpId, value);
            changed.put(dpId, value);
        }
        report(changed);
    }

    public void close() {
        worker.shutdownNow();
        try {
            client.disconnectForcibly(1000, 1000);
            client.close();
        } catch (MqttException ignored) {
        }
    }

    private void handle(byte[] payload) {
        String head = payload.length > 3 ? new String(payload, 0, 3, StandardCharsets.US_ASCII) : "";
        JSONObject message = null;
        if ("2.2".equals(head)) {
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(localKey.getBytes(StandardCharsets.UTF_8), "AES"));
                Object o = JSON.parse(new String(c.doFinal(payload, 3, payload.length - 3), StandardCharsets.UTF_8));
                message = o instanceof JSONObject ? (JSONObject) o : null;
            } catch (Exception ignored) {
            }
        }
        if (message == null) {
            return;
        }
        commands.add(message);
        JSONObject data = message.getJSONObject("data");
        JSONObject asked = data == null ? null : data.getJSONObject("dps");
        if (asked == null) {
            return;
        }
        synchronized (this) {
            dps.putAll(asked);
        }
        report(asked);
    }

    private void report(JSONObject changed) {
        long t = System.currentTimeMillis() / 1000;
        JSONObject data = new JSONObject(true);
        data.put("devId", devId);
        data.put("dps", changed);
        data.put("t", t);
        JSONObject message = new JSONObject(true);
        message.put("protocol", PROTOCOL_REPORT);
        message.put("t", t);
        message.put("data", data);
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(localKey.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] body = c.doFinal(message.toJSONString().getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[3 + body.length];
            System.arraycopy("2.2".getBytes(StandardCharsets.US_ASCII), 0, payload, 0, 3);
            System.arraycopy(body, 0, payload, 3, body.length);
            client.publish("smart/mb/in/" + devId, new MqttMessage(payload));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
