// Stand-in for the app's cloud API: a small HTTP server on a free loopback port that answers the
// API names the app sends (a=name, v=version), signed in ApiSignManager's MD5 mode, with the
// envelope {success, errorCode, errorMsg, result, t} that BusinessResponse reads.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(String, String)}, point the app at {@link #getApiUrl()} (system property
 * "tuya.api.url"), add APIs with {@link #register}. Each request is checked for client id,
 * signature, time and, when the API needs one, a live session.
 */
public class CloudServer {

    private final Map<String, String> pages = new ConcurrentHashMap<>();

    public static final String ERROR_SIGN = "SIGN_INVALID";
    public static final String ERROR_SESSION = "USER_SESSION_INVALID";
    public static final String ERROR_CLIENT = "CLIENT_ID_INVALID";
    public static final String ERROR_TIME = "TIME_INVALID";
    public static final String ERROR_API = "API_NOT_FOUND";
    public static final String ERROR_PARAM = "PARAM_ILLEGAL";
    public static final String ERROR_SERVER = "SERVER_ERROR";

    /**
     * Keys that take part in the signature, as in ApiSignManager.
     */
    private static final List<String> SIGN_KEYS = Arrays.asList(
            "a", "v", "lat", "lon", "lang", "deviceId", "imei", "imsi", "appVersion", "ttid", "isH5",
            "h5Token", "os", "clientId", "postData", "time", "n4h5", "sid", "sp");

    /**
     * How far the client's time may be from the server's.
     */
    private static final long MAX_CLOCK_SKEW_SECONDS = 15 * 60;

    private static class Registration {
        final boolean sessionRequired;
        final ApiHandler handler;

        Registration(boolean sessionRequired, ApiHandler handler) {
            this.sessionRequired = sessionRequired;
            this.handler = handler;
        }
    }

    private final String appKey;
    private final String appSecret;
    private final CloudStore store = new CloudStore();
    private final Map<String, Registration> apis = new ConcurrentHashMap<>();
    private HttpServer httpServer;
    private ExecutorService executor;

    private CloudServer(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Starts a server with the base APIs on a free loopback port.
     */
    public static CloudServer start(String appKey, String appSecret) throws IOException {
        CloudServer server = new CloudServer(appKey, appSecret);
        BaseApis.register(server);
        HomeCloud.register(server);
        LoginApis.register(server);
        NoticeApis.register(server);
        server.listen();
        return server;
    }

    private void listen() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4);
        httpServer.setExecutor(executor);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        httpServer.createContext("/h5/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                servePage(exchange);
            }
        });
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    /**
     * The address to put into the app's "tuya.api.url" setting.
     */
    /**
     * Serves a web page of the app's (help, account pages) under /h5/ on the API's host; gives its
     * address.
     */
    public String putPage(String name, String html) {
        pages.put(name, html);
        InetSocketAddress address = httpServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/h5/" + name;
    }

    private void servePage(HttpExchange exchange) throws IOException {
        String html = pages.get(exchange.getRequestURI().getPath().substring("/h5/".length()));
        byte[] out = (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(html == null ? 404 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    public String getApiUrl() {
        InetSocketAddress address = httpServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api.json";
    }

    public CloudStore store() {
        return store;
    }

    /**
     * Adds (or replaces) the handler of API name/version.
     */
    public void register(String api, String version, boolean sessionRequired, ApiHandler handler) {
        apis.put(api + "|" + version, new Registration(sessionRequired, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject(true);
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(readBody(exchange.getRequestBody())));
            envelope.put("result", dispatch(params));
            envelope.put("success", true);
        } catch (ApiException e) {
            envelope.put("success", false);
            envelope.put("errorCode", e.getErrorCode());
            envelope.put("errorMsg", e.getMessage());
        } catch (RuntimeException e) {
            envelope.put("success", false);
            envelope.put("errorCode", ERROR_SERVER);
            envelope.put("errorMsg", String.valueOf(e));
        }
        envelope.put("t", System.currentTimeMillis());
        byte[] out = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object dispatch(Map<String, String> params) throws ApiException {
        String api = params.get("a");
        String version = params.get("v");
        if (!appKey.equals(params.get("clientId"))) {
            throw new ApiException(ERROR_CLIENT, "unknown client");
        }
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(signature(params))) {
            throw new ApiException(ERROR_SIGN, "sign invalid");
        }
        checkTime(params.get("time"));
        Registration registration = apis.get(api + "|" + version);
        if (registration == null) {
            throw new ApiException(ERROR_API, "no api " + api + " v" + version);
        }
        CloudStore.Session session = null;
        if (registration.sessionRequired) {
            session = store.findSession(params.get("sid"));
            if (session == null) {
                throw new ApiException(ERROR_SESSION, "session invalid, please log in again");
            }
        }
        String postData = params.get("postData");
        JSONObject data;
        try {
            data = postData == null || postData.isEmpty() ? new JSONObject() : JSON.parseObject(postData);
        } catch (RuntimeException e) {
            throw new ApiException(ERROR_PARAM, "postData is not a JSON object");
        }
        return registration.handler.handle(new ApiRequest(api, version, params, data, session));
    }

    private void checkTime(String time) throws ApiException {
        try {
            long skew = Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time));
            if (skew > MAX_CLOCK_SKEW_SECONDS) {
                throw new ApiException(ERROR_TIME, "request time out of range");
            }
        } catch (NumberFormatException e) {
            throw new ApiException(ERROR_TIME, "request time missing");
        }
    }

    /**
     * MD5 over the sorted, non-empty signing keys joined as k=v with "||", then "||" + secret;
     * postData takes part as its rearranged digest.
     */
    private String signature(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (!SIGN_KEYS.contains(key) || value == null || value.isEmpty()) {
                continue;
            }
            if (key.equals("postData")) {
                String md5 = md5(value);
                value = md5.substring(8, 16) + md5.substring(0, 8) + md5.substring(24, 32) + md5.substring(16, 24);
            }
            if (sb.length() > 0) {
                sb.append("||");
            }
            sb.append(key).append('=').append(value);
        }
        return md5(sb + "||" + appSecret);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
