/*
 * Copies an HRequest's device id and type into a new request, and fills its data either unchanged
 * or AES-encrypted with the device's localKey.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.L;

import java.nio.charset.StandardCharsets;

/**
 * 局域网请求的数据按设备的 localKey 做 AES 加密（localKey 为空时原样发送）
 */
public class LocalRequestFactory {
    private static final String TAG = "LocalControl";

    /**
     * 得到新的请求，原请求不变；加密失败时为 null
     */
    public static HRequest buildRequest(HRequest request, String localKey) {
        HRequest out = new HRequest();
        out.setDevId(request.getDevId());
        out.setType(request.getType());
        // An empty key or null data skips encryption, so the copy carries the very same data array
        // as the original.
        if (TextUtils.isEmpty(localKey) || request.getData() == null) {
            out.setData(request.getData());
            return out;
        }
        try {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            // The key bytes use the platform default charset, while the payload is decoded as
            // UTF-8 before it is encrypted.
            aesUtil.setKeyValue(localKey.getBytes());
            out.setData(aesUtil.encryptWithBytes(new String(request.getData(), StandardCharsets.UTF_8)));
            return out;
        } catch (Exception e) {
            L.e(TAG, "encrypt failed: " + e.getMessage());
            // Callers must check for null, because the failure is only logged here.
            return null;
        }
    }
}
