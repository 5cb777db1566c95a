// Stand-in for the app's cloud API (see CloudServer): the account APIs of jobs J17 and J18 (register,
// log in with password, SMS code or a social sign-in, reset password, profile settings, log out).
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.stub.signin.SignInServer;

import java.time.DateTimeException;
import java.time.ZoneId;

/**
 * Accounts are keyed by phone number or email; passwords are kept salted and hashed.
 */
final class AccountApis {

    static final String ERROR_CODE_WRONG = "USER_CODE_WRONG";
    static final String ERROR_USER_NOT_EXISTS = "USER_NOT_EXISTS";
    static final String ERROR_USER_EXISTS = "USER_NAME_IS_EXIST";
    static final String ERROR_PASSWORD_WRONG = "USER_PASSWD_WRONG";
    static final String ERROR_PASSWORD_WEAK = "USER_PASSWD_WEAK";
    static final String ERROR_THIRD_PARTY = "THIRD_PARTY_SIGN_IN_INVALID";

    private static final int MIN_PASSWORD_LENGTH = 6;

    private AccountApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        server.register("tuya.m.user.code.send", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                request.requireString("countryCode");
                cloud.issueCode(request.requireString("account"));
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.user.code.verify", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                if (!cloud.checkCode(request.requireString("account"), request.requireString("code"), false)) {
                    throw new ApiException(ERROR_CODE_WRONG, "verification code is wrong or expired");
                }
                return Boolean.TRUE;
            }
        });

        // SMS login; an unknown number gets an account on its first login
        server.register("tuya.m.user.code.login", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String countryCode = request.requireString("countryCode");
                String account = request.requireString("account");
                if (!cloud.checkCode(account, request.requireString("code"), true)) {
                    throw new ApiException(ERROR_CODE_WRONG, "verification code is wrong or expired");
                }
                HomeCloud.Account user = cloud.accounts.get(account);
                if (user == null) {
                    user = cloud.newAccount(countryCode, account);
                }
                return login(cloud, user);
            }
        });

        server.register("tuya.m.user.passwd.login", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                request.requireString("countryCode");
                HomeCloud.Account user = cloud.accounts.get(request.requireString("account"));
                if (user == null) {
                    throw new ApiException(ERROR_USER_NOT_EXISTS, "account does not exist");
                }
                if (!cloud.checkPassword(user, request.requireString("passwd"))) {
                    throw new ApiException(ERROR_PASSWORD_WRONG, "account or password is wrong");
                }
                return login(cloud, user);
            }
        });

        server.register("tuya.m.user.register", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String countryCode = request.requireString("countryCode");
                String account = request.requireString("account");
                String passwd = request.requireString("passwd");
                if (cloud.accounts.containsKey(account)) {
                    throw new ApiException(ERROR_USER_EXISTS, "account already registered");
                }
                if (passwd.length() < MIN_PASSWORD_LENGTH) {
                    throw new ApiException(ERROR_PASSWORD_WEAK, "password too short");
                }
                if (!cloud.checkCode(account, request.requireString("code"), true)) {
                    throw new ApiException(ERROR_CODE_WRONG, "verification code is wrong or expired");
                }
                HomeCloud.Account user = cloud.newAccount(countryCode, account);
                cloud.setPassword(user, passwd);
                return login(cloud, user);
            }
        });

        server.register("tuya.m.user.passwd.reset", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String account = request.requireString("account");
                String passwd = request.requireString("passwd");
                HomeCloud.Account user = cloud.accounts.get(account);
                if (user == null) {
                    throw new ApiException(ERROR_USER_NOT_EXISTS, "account does not exist");
                }
                if (passwd.length() < MIN_PASSWORD_LENGTH) {
                    throw new ApiException(ERROR_PASSWORD_WEAK, "password too short");
                }
                if (!cloud.checkCode(account, request.requireString("code"), true)) {
                    throw new ApiException(ERROR_CODE_WRONG, "verification code is wrong or expired");
                }
                cloud.setPassword(user, passwd);
                return Boolean.TRUE;
            }
        });

        // the sign-in service (the sign-in stand-in) tells which of its users the token or code
        // stands for; the account is keyed by service and that user
        server.register("tuya.m.user.third.login", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String type = request.requireString("type");
                String signedIn = SignInServer.identify(type, request.requireString("data"));
                if (signedIn == null) {
                    throw new ApiException(ERROR_THIRD_PARTY, "the " + type + " sign-in is not valid");
                }
                String key = type + ":" + signedIn;
                HomeCloud.Account user = cloud.accounts.get(key);
                if (user == null) {
                    user = cloud.newAccount(request.requireString("countryCode"), key);
                }
                return login(cloud, user);
            }
        });

        server.register("tuya.m.user.nick.name.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                self(cloud, request).nickName = request.requireString("nickName");
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.user.temp.unit.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                int unit = request.getPostData().getIntValue("tempUnit");
                if (unit != 1 && unit != 2) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "tempUnit must be 1 or 2");
                }
                self(cloud, request).tempUnit = unit;
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.user.timezone.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String timezoneId = request.requireString("timezoneId");
                try {
                    ZoneId.of(timezoneId);
                } catch (DateTimeException e) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "unknown timezone " + timezoneId);
                }
                self(cloud, request).timezoneId = timezoneId;
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.user.logout", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                cloud.store.closeSession(request.getSession().sid);
                JSONObject result = new JSONObject();
                result.put("success", true);
                return result;
            }
        });

        server.register("tuya.m.user.cancel", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Account user = self(cloud, request);
                cloud.accounts.remove(user.account);
                cloud.store.closeSession(request.getSession().sid);
                return Boolean.TRUE;
            }
        });
    }

    static HomeCloud.Account self(HomeCloud cloud, ApiRequest request) throws ApiException {
        HomeCloud.Account user = cloud.accountOf(request.getSession().uid);
        if (user == null) {
            throw new ApiException(ERROR_USER_NOT_EXISTS, "account does not exist");
        }
        return user;
    }

    /**
     * Opens a session; the result is the app's User bean.
     */
    private static JSONObject login(HomeCloud cloud, HomeCloud.Account user) {
        CloudStore.Session session = cloud.store.openSession(user.uid);
        JSONObject result = new JSONObject();
        result.put("uid", user.uid);
        result.put("sid", session.sid);
        result.put("ecode", session.ecode);
        result.put("username", user.account);
        result.put("nickName", user.nickName);
        result.put(user.isEmail() ? "email" : "mobile", user.account);
        result.put("phoneCode", user.countryCode);
        result.put("tempUnit", user.tempUnit);
        result.put("timezoneId", user.timezoneId);
        JSONObject domain = new JSONObject();
        domain.put("regionCode", "AY");
        // the host of the broker the app is pointed at (setting "tuya.mqtt.url", first address)
        String mqtt = System.getProperty("tuya.mqtt.url");
        if (mqtt != null && !mqtt.isEmpty()) {
            domain.put("mobileMqttUrl", java.net.URI.create(mqtt.split(",")[0]).getHost());
        }
        result.put("domain", domain);
        return result;
    }
}
