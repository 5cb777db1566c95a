/*
 * Builds, encrypts and decrypts MQTT payloads for protocol versions 1, 2.1 and 2.2, using AESUtil
 * keyed by a device local key. The create methods only fill bean fields. Each crypto method builds
 * a fresh AESUtil with algorithm "AES" and the key string's bytes. Version 1 encrypts the bean's
 * data field in place, 2.1 serializes a whole bean to JSON and yields Base64 text, and 2.2
 * serializes to JSON and yields raw bytes. When the key is null or empty, or AESUtil throws, the
 * crypto methods return null, except version 1, which leaves the data unencrypted.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.mqttprotocol.bean.PublishBean;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_1;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_2;
import com.tuya.smart.android.common.utils.AESUtil;

public class MqttPayloadCodec {

    /**
     * 创建协议接口 报文数据
     */
    public static PublishBean createPublishBean(String variable, long currentTimeStamp, String pv, int protocol, String data) {

        // The gateway id field receives the variable argument, while pv and protocol are copied
        // through unchanged.
        PublishBean publishMqttBean = new PublishBean();

        publishMqttBean.setPv(pv);
        publishMqttBean.setT(currentTimeStamp);
        publishMqttBean.setGwId(variable);
        publishMqttBean.setProtocol(protocol);
        publishMqttBean.setData(data);
        return publishMqttBean;
    }

    /**
     * 协议1.0 aes加密
     */
    public static PublishBean encryptPublishBean(PublishBean publishMqttBean, String data) {
        // The second parameter, data, is the key, not the payload; the plaintext comes from the
        // bean itself.
        String value = publishMqttBean.getData();
        String keyValue = data;
        String aesStr = null;
        // With a null or empty key the bean is returned untouched, still carrying plaintext data.
        if (!TextUtils.isEmpty(data)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            // getBytes uses the platform default charset, so for non-ASCII keys the bytes handed
            // to AESUtil depend on that charset.
            aesUtil.setKeyValue(keyValue.getBytes());
            try {
                aesStr = aesUtil.encrypt(value);
                // Mutates and returns the same bean instance. If encrypt throws, setData is
                // skipped and the plaintext stays in place.
                publishMqttBean.setData(aesStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishMqttBean;
    }

    /**
     * 协议1 解密
     */
    public static String decryptData(String data, String deviceLocalKey) {
        // Stays null when the key is empty or decryption throws, so callers get null rather than
        // an exception.
        String result = null;
        if (!TextUtils.isEmpty(deviceLocalKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(deviceLocalKey.getBytes());
            try {
                result = aesUtil.decrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String encryptJsonWithBase64(PublishBean2_1 data, String deviceLocalKey) {
        // WriteMapNullValue keeps null fields in the JSON as explicit nulls instead of dropping
        // them. Serialization runs even when the key turns out to be empty.
        String jsonData = JSONObject.toJSONString(data, SerializerFeature.WriteMapNullValue);
        String result = null;
        if (!TextUtils.isEmpty(deviceLocalKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(deviceLocalKey.getBytes());
            try {
                result = aesUtil.encryptWithBase64(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @Description 2.1将aes转为说服数据格式
     */
    public static String decryptBase64Data(String aesStr, String deviceLocalKey) {
        String result = null;
        if (!TextUtils.isEmpty(deviceLocalKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(deviceLocalKey.getBytes());
            try {
                result = aesUtil.decryptWithBase64(aesStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @Description 设置协议2.1对象
     */
    public static PublishBean2_1 createPublishBean2_1(long currentTimeStamp, int SProDeviceRequest, int m, Object data) {

        // Argument order matters: SProDeviceRequest becomes the protocol field and m becomes the s
        // field.
        PublishBean2_1 publishMqttBean = new PublishBean2_1();

        publishMqttBean.setData(data);
        publishMqttBean.setProtocol(SProDeviceRequest);
        publishMqttBean.setT(currentTimeStamp);
        publishMqttBean.setS(m);
        return publishMqttBean;
    }

    /**
     * @Description 设置协议2.2对象
     */
    public static PublishBean2_2 createPublishBean2_2(long currentTimeStamp, int SProDeviceContorl, Object data) {

        // Unlike the 2.1 bean, no s field is set here.
        PublishBean2_2 publishMqttBean = new PublishBean2_2();

        publishMqttBean.setData(data);
        publishMqttBean.setProtocol(SProDeviceContorl);
        publishMqttBean.setT(currentTimeStamp);

        return publishMqttBean;
    }


    /**
     * 协议2.2 aes加密
     */
    public static byte[] encryptToBytes(PublishBean2_2 publishMqttBean, String deviceLocalKey) {
        // Serialized with the same null-keeping rule as the 2.1 path, then encrypted to raw bytes
        // instead of Base64 text.
        String jsonData = JSONObject.toJSONString(publishMqttBean, SerializerFeature.WriteMapNullValue);

        byte[] result = null;
        if (!TextUtils.isEmpty(deviceLocalKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(deviceLocalKey.getBytes());
            try {
                result = aesUtil.encryptWithBytes(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @Description 2.2将aes转为说服数据格式
     */
    public static String decryptBytes(byte[] aesBt, String deviceLocalKey) {
        String result = null;
        if (!TextUtils.isEmpty(deviceLocalKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(deviceLocalKey.getBytes());
            try {
                // Uses the byte-array decrypt overload, the counterpart of encryptWithBytes, and
                // returns null on an empty key or a failure.
                result = aesUtil.decrypt(aesBt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
