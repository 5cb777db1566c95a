// Stand-in for the app's cloud API (see CloudServer): the token of job J123 that the app's web
// pages are opened with ("tuya.m.token.get").
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A token stands for the account that asked for it, for ten minutes.
 */
public final class WebApis {

    static final long TOKEN_LIFE_MILLIS = 10 * 60 * 1000L;

    private static final Map<HomeCloud, Map<String, Object[]>> TOKENS = new java.util.WeakHashMap<>();

    private WebApis() {
    }

    /** The account uid a live token stands for, or null. */
    public static String accountOfToken(CloudServer server, String token) {
        Map<String, Object[]> tokens;
        synchronized (TOKENS) {
            tokens = TOKENS.get(HomeCloud.of(server));
        }
        Object[] entry = token == null || tokens == null ? null : tokens.get(token);
        return entry == null || (Long) entry[1] < System.currentTimeMillis() ? null : (String) entry[0];
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
        synchronized (TOKENS) {
            TOKENS.put(cloud, tokens);
        }
        final SecureRandom random = new SecureRandom();

        server.register("tuya.m.token.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String uid = AccountApis.self(cloud, request).uid;
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b));
                }
                tokens.put(token.toString(), new Object[]{uid, System.currentTimeMillis() + TOKEN_LIFE_MILLIS});
                JSONObject result = new JSONObject();
                result.put("token", token.toString());
                result.put("expireTime", TOKEN_LIFE_MILLIS / 1000);
                return result;
            }
        });
    }
}
