// Stand-in for the social sign-in services the app signs in with (Twitter's OAuth 1.0a endpoints,
// WeChat's authorization codes, QQ's access tokens): a small HTTP server on a free loopback port.
// twitter4j reaches it through its own URL settings (the twitter4j.oauth.* system properties, see
// configureTwitter4j); WeChat (through WXEntryActivity) and QQ (through the activity result) answer
// the app with a code or token issued here. The cloud stand-in asks identify() which user a token
// or code stands for, as a cloud asks the service.
package com.tuya.smart.stub.signin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Twitter: POST /oauth/request_token (registered consumer key, oauth_callback), then the user's
 * choice on GET /oauth/authorize?oauth_token=T&amp;user=NAME&amp;allow=true|false, which redirects to
 * the callback with oauth_verifier (or denied), then POST /oauth/access_token (oauth_token,
 * oauth_verifier). Signatures are not checked.
 */
public class SignInServer {

    private static volatile SignInServer current;

    private static class TwitterToken {
        final String consumerKey;
        final String secret;
        final String callback;
        volatile String verifier;
        volatile String user;

        TwitterToken(String consumerKey, String secret, String callback) {
            this.consumerKey = consumerKey;
            this.secret = secret;
            this.callback = callback;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> twitterApps = new ConcurrentHashMap<>();
    private final Map<String, TwitterToken> requestTokens = new ConcurrentHashMap<>();
    private final Map<String, TwitterToken> accessTokens = new ConcurrentHashMap<>();
    /** WeChat authorization code -> user, each good for one sign-in */
    private final Map<String, String> weChatCodes = new ConcurrentHashMap<>();
    /** QQ user -> openid, and access token -> openid */
    private final Map<String, String> qqOpenIds = new ConcurrentHashMap<>();
    private final Map<String, String> qqTokens = new ConcurrentHashMap<>();
    private HttpServer httpServer;

    public static SignInServer start() throws IOException {
        SignInServer server = new SignInServer();
        server.httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.httpServer.createContext("/oauth/", server::serve);
        server.httpServer.start();
        current = server;
        return server;
    }

    public void stop() {
        httpServer.stop(0);
        if (current == this) {
            current = null;
        }
    }

    public String getUrl() {
        InetSocketAddress address = httpServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /**
     * Points twitter4j's OAuth addresses at this server.
     */
    public void configureTwitter4j() {
        System.setProperty("twitter4j.oauth.requestTokenURL", getUrl() + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", getUrl() + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", getUrl() + "/oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", getUrl() + "/oauth/access_token");
    }

    public void registerTwitterApp(String consumerKey, String consumerSecret) {
        twitterApps.put(consumerKey, consumerSecret);
    }

    /**
     * The code WeChat hands the app once the user allows it to sign in.
     */
    public String issueWeChatCode(String user) {
        String code = token(16);
        weChatCodes.put(code, user);
        return code;
    }

    /**
     * What QQ answers the app once the user allows it to sign in: {openid, access_token}.
     */
    public String issueQqAnswer(String user) {
        String openId = qqOpenIds.computeIfAbsent(user, u -> token(32));
        String accessToken = token(32);
        qqTokens.put(accessToken, openId);
        JSONObject answer = new JSONObject();
        answer.put("openid", openId);
        answer.put("access_token", accessToken);
        return answer.toJSONString();
    }

    /**
     * The user a sign-in stands for, or null when this server did not issue it: type "wx" with data
     * {code} (used up), "tw" with {key, secret}, "qq" with {userId (the openid), accessToken}.
     */
    public static String identify(String type, String data) {
        SignInServer server = current;
        JSONObject json;
        try {
            json = JSON.parseObject(data);
        } catch (RuntimeException e) {
            return null;
        }
        if (server == null || json == null) {
            return null;
        }
        if ("wx".equals(type)) {
            String code = json.getString("code");
            return code == null ? null : server.weChatCodes.remove(code);
        }
        if ("qq".equals(type)) {
            String openId = server.qqTokens.get(String.valueOf(json.getString("accessToken")));
            return openId != null && openId.equals(json.getString("userId")) ? openId : null;
        }
        if ("tw".equals(type)) {
            TwitterToken token = server.accessTokens.get(String.valueOf(json.getString("key")));
            return token != null && token.secret.equals(json.getString("secret")) ? token.user : null;
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = oauthParams(exchange.getRequestHeaders().getFirst("Authorization"));
        params.putAll(form(exchange.getRequestURI().getRawQuery()));
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/oauth/request_token")) {
            String consumerKey = params.get("oauth_consumer_key");
            if (consumerKey == null || !twitterApps.containsKey(consumerKey) || params.get("oauth_callback") == null) {
                reply(exchange, 401, "unknown consumer key");
                return;
            }
            String token = token(24);
            String secret = token(32);
            requestTokens.put(token, new TwitterToken(consumerKey, secret, params.get("oauth_callback")));
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize")) {
            String token = params.get("oauth_token");
            TwitterToken request = token == null ? null : requestTokens.get(token);
            if (request == null) {
                reply(exchange, 404, "unknown request token");
            } else if (params.get("allow") == null) {
                reply(exchange, 200, "Sign in and allow the app? user=NAME&allow=true|false");
            } else if (Boolean.parseBoolean(params.get("allow")) && params.get("user") != null) {
                request.user = params.get("user");
                request.verifier = token(12);
                redirect(exchange, request.callback + "?oauth_token=" + token + "&oauth_verifier=" + request.verifier);
            } else {
                requestTokens.remove(token);
                redirect(exchange, request.callback + "?denied=" + token);
            }
        } else if (path.equals("/oauth/access_token")) {
            TwitterToken request = requestTokens.get(String.valueOf(params.get("oauth_token")));
            if (request == null || request.verifier == null || !request.verifier.equals(params.get("oauth_verifier"))) {
                reply(exchange, 401, "invalid request token or verifier");
                return;
            }
            requestTokens.remove(params.get("oauth_token"));
            String token = token(24);
            TwitterToken access = new TwitterToken(request.consumerKey, token(32), null);
            access.user = request.user;
            accessTokens.put(token, access);
            // Twitter answers with the account's own numeric id. This stub instead derives user_id
            // from the hash code of the user name.
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + access.secret
                    + "&user_id=" + Math.abs(access.user.hashCode()) + "&screen_name=" + enc(access.user));
        } else {
            reply(exchange, 404, "not found");
        }
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The parameters of an "OAuth k="v", ..." header.
     */
    private static Map<String, String> oauthParams(String header) {
        Map<String, String> map = new HashMap<>();
        if (header != null && header.startsWith("OAuth ")) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find()) {
                map.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
