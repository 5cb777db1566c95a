// Stand-in for Alibaba's closed security component (jaq), which no registry serves:
// only the members that com.tuya.smart.common.ApiSignManager uses. The real one signs with a key
// kept in a native image; this one signs with HMAC-SHA256 over the given key.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecuritySignature {

    public SecuritySignature(Context context) {
    }

    public String sign(String input, String key) throws JAQException {
        if (input == null || key == null || key.isEmpty()) {
            throw new JAQException(1101, "empty input or key");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new JAQException(1199, e.getMessage());
        }
    }
}
