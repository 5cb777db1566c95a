/*
 * Encodes one outgoing message into the format its protocol version names and hands it to the
 * callback. It also decodes incoming payloads back into a JSON object of protocol, time and data.
 * Encryption and Base64 come from MqttPayloadCodec, keyed by the device's local key. Both
 * directions fail quietly: publish skips the callback and decode returns null.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.mqttprotocol.bean.PublishBean;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_1;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_2;
import com.tuya.smart.android.common.utils.L;

import java.nio.charset.StandardCharsets;

/**
 * 把 PublishBuilder 编成要发到 smart/mb/out/&lt;topicId&gt; 的报文，按协议版本：
 * <ul>
 * <li>2.2：字节 "2.2" + AES({protocol, t, data}) → onRawMessage</li>
 * <li>2.1：文本 "2.1" + Base64(AES({protocol, t, s, data})) → onTopicMessage</li>
 * <li>其它（1.x、2.0）：PublishBean 的 JSON，data 为 AES 的十六进制 → onTopicMessage</li>
 * </ul>
 * 没有 localKey 或加密失败时两个回调都不调用。
 */
public class MqttPublishTask implements MqttPublisher {
    private static final String TAG = "MqttPublishTask";

    public static final String PV_2_1 = "2.1";
    public static final String PV_2_2 = "2.2";

    private final PublishBuilder builder;

    public MqttPublishTask(PublishBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void publish(MqttPublishCallback resultListener) {
        String topic = MqttConfig.PUBLISH_TOPIC_PREFIX + builder.getTopicId();
        String pv = builder.getProtocolVersion();
        String localKey = builder.getLocalKey();
        // Kept in seconds: a builder timestamp of 0 means now, and 3500 ms since the epoch gives
        // 3.
        long t = builder.getTimestamp() != 0 ? builder.getTimestamp() : System.currentTimeMillis() / 1000;
        if (TextUtils.isEmpty(localKey)) {
            L.e(TAG, "no local key for " + builder.getTopicId());
            return;
        }
        if (PV_2_2.equals(pv)) {
            PublishBean2_2 bean = MqttPayloadCodec.createPublishBean2_2(t, builder.getProtocol(), builder.getData());
            byte[] body = MqttPayloadCodec.encryptToBytes(bean, localKey);
            if (body != null) {
                // The 3-byte version goes in front unencrypted, and decode strips exactly these 3
                // bytes; a 32-byte body makes a 35-byte payload.
                byte[] head = PV_2_2.getBytes(StandardCharsets.UTF_8);
                byte[] payload = new byte[head.length + body.length];
                System.arraycopy(head, 0, payload, 0, head.length);
                System.arraycopy(body, 0, payload, head.length, body.length);
                resultListener.onRawMessage(payload);
            }
        } else if (PV_2_1.equals(pv)) {
            PublishBean2_1 bean = MqttPayloadCodec.createPublishBean2_1(t, builder.getProtocol(), builder.getSequence(), builder.getData());
            String body = MqttPayloadCodec.encryptJsonWithBase64(bean, localKey);
            if (body != null) {
                resultListener.onTopicMessage(topic, PV_2_1 + body);
            }
        } else {
            Object data = builder.getData();
            // Non-string data is serialized with null values kept, so a map entry set to null
            // still appears as a key.
            String text = data instanceof String ? (String) data : JSONObject.toJSONString(data, SerializerFeature.WriteMapNullValue);
            PublishBean bean = MqttPayloadCodec.createPublishBean(builder.getTopicId(), t, pv, builder.getProtocol(), text);
            String before = bean.getData();
            MqttPayloadCodec.encryptPublishBean(bean, localKey);
            // encryptPublishBean changes the bean in place; a null or unchanged data field counts
            // as failed encryption, and nothing is sent.
            if (bean.getData() != null && !bean.getData().equals(before)) {
                resultListener.onTopicMessage(topic, JSON.toJSONString(bean));
            }
        }
    }

    /**
     * 解一条收到的报文（上面三种格式之一），得到 {protocol, t, data}；解不开时为 null
     */
    public static JSONObject decode(String pv, byte[] payload, String localKey) {
        if (payload == null || TextUtils.isEmpty(localKey)) {
            return null;
        }
        try {
            String text;
            if (PV_2_2.equals(pv)) {
                // Three bytes or fewer can hold at most the version prefix, with no body.
                if (payload.length <= 3) {
                    return null;
                }
                byte[] body = new byte[payload.length - 3];
                System.arraycopy(payload, 3, body, 0, body.length);
                text = MqttPayloadCodec.decryptBytes(body, localKey);
            } else if (PV_2_1.equals(pv)) {
                String all = new String(payload, StandardCharsets.UTF_8);
                // Text that does not start with "2.1" is rejected; substring(3) drops the prefix
                // before Base64 decoding.
                text = all.startsWith(PV_2_1) ? MqttPayloadCodec.decryptBase64Data(all.substring(3), localKey) : null;
            } else {
                // Older formats are a JSON envelope in which only the data field is encrypted; a
                // missing protocol or t is read as 0.
                JSONObject bean = JSON.parseObject(new String(payload, StandardCharsets.UTF_8));
                String data = MqttPayloadCodec.decryptData(bean.getString("data"), localKey);
                if (data == null) {
                    return null;
                }
                JSONObject out = new JSONObject();
                out.put("protocol", bean.getIntValue("protocol"));
                out.put("t", bean.getLongValue("t"));
                out.put("data", JSON.parse(data));
                return out;
            }
            if (text == null) {
                return null;
            }
            Object parsed = JSON.parse(text);
            // Decrypted text that parses to an array or a primitive is rejected, so callers get
            // either an object or null.
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (Exception e) {
            L.e(TAG, "decode failed: " + e.getMessage());
            return null;
        }
    }
}
