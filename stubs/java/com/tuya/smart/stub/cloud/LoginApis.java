// Stand-in for the app's cloud API (see CloudServer): the login page APIs of jobs J8-J14 that the
// account APIs (AccountApis) lack: service agreement and common config links, the country list,
// the account check and binding a phone number to the account.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Codes for binding a phone go through the same code table as the other account codes.
 */
public final class LoginApis {

    static final String ERROR_MOBILE_ILLEGAL = "USER_MOBILE_ILLEGAL";
    static final String ERROR_EMAIL_ILLEGAL = "USER_EMAIL_ILLEGAL";
    static final String ERROR_MOBILE_EXISTS = "USER_MOBILE_EXISTS";

    /**
     * Where the documents of the app live; example.com stands for the app maker's site.
     */
    private static final String SITE = "https://smarthome.example.com";

    /**
     * phone code, Chinese name, English name
     */
    private static final String[][] COUNTRIES = {
            {"86", "中国", "China"}, {"852", "中国香港", "Hong Kong"}, {"853", "中国澳门", "Macao"},
            {"886", "中国台湾", "Taiwan"}, {"1", "美国", "United States"}, {"44", "英国", "United Kingdom"},
            {"49", "德国", "Germany"}, {"33", "法国", "France"}, {"39", "意大利", "Italy"},
            {"34", "西班牙", "Spain"}, {"7", "俄罗斯", "Russia"}, {"81", "日本", "Japan"},
            {"82", "韩国", "South Korea"}, {"91", "印度", "India"}, {"61", "澳大利亚", "Australia"},
            {"55", "巴西", "Brazil"},
    };

    private LoginApis() {
    }

    static void register(CloudServer server) {
        final HomeCloud cloud = HomeCloud.of(server);

        server.register("tuya.m.app.service.agreement.get", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONObject result = new JSONObject();
                result.put("service_url", SITE + "/agreement/service?countryCode=" + country(request).getString("code"));
                return result;
            }
        });

        server.register("tuya.m.app.build.common.get", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String code = request.getPostData().getString("countryCode");
                String query = code == null ? "" : "?countryCode=" + country(request).getString("code");
                JSONObject result = new JSONObject();
                result.put("privacy", SITE + "/agreement/privacy" + query);
                result.put("faq", SITE + "/faq" + query);
                return result;
            }
        });

        // names in the request's language; the caller's country first
        server.register("tuya.m.country.list", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                boolean zh = request.param("lang") != null && request.param("lang").startsWith("zh");
                String first = request.getPostData().getString("countryCode");
                JSONArray list = new JSONArray();
                for (String[] row : COUNTRIES) {
                    JSONObject country = new JSONObject();
                    country.put("code", row[0]);
                    country.put("chinese", zh ? row[1] : row[2]);
                    country.put("spell", row[2]);
                    if (row[0].equals(first)) {
                        list.add(0, country);
                    } else {
                        list.add(country);
                    }
                }
                return list;
            }
        });

        // whether a well-formed phone number or email has an account
        server.register("tuya.m.user.username.check", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                country(request);
                String account = request.requireString("account");
                checkAccount(account);
                return cloud.accounts.containsKey(account);
            }
        });

        server.register("tuya.m.user.mobile.bind.code.send", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                country(request);
                String mobile = request.requireString("mobile");
                checkMobile(mobile);
                HomeCloud.Account other = cloud.accounts.get(mobile);
                if (other != null && other != AccountApis.self(cloud, request)) {
                    throw new ApiException(ERROR_MOBILE_EXISTS, "the number belongs to another account");
                }
                cloud.issueCode(mobile);
                return Boolean.TRUE;
            }
        });

        // after binding, the number logs in to the same account
        server.register("tuya.m.user.mobile.bind", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                country(request);
                String mobile = request.requireString("mobile");
                checkMobile(mobile);
                HomeCloud.Account self = AccountApis.self(cloud, request);
                HomeCloud.Account other = cloud.accounts.get(mobile);
                if (other != null && other != self) {
                    throw new ApiException(ERROR_MOBILE_EXISTS, "the number belongs to another account");
                }
                if (!cloud.checkCode(mobile, request.requireString("code"), true)) {
                    throw new ApiException(AccountApis.ERROR_CODE_WRONG, "verification code is wrong or expired");
                }
                cloud.accounts.put(mobile, self);
                return Boolean.TRUE;
            }
        });
    }

    /**
     * Adds an account that logs in with the password (for tests and demos).
     */
    public static void addAccount(CloudServer server, String countryCode, String account, String password) {
        HomeCloud cloud = HomeCloud.of(server);
        cloud.setPassword(cloud.newAccount(countryCode, account), password);
    }

    /**
     * The country of the request's countryCode (a phone code), which must be a known one.
     */
    private static JSONObject country(ApiRequest request) throws ApiException {
        String code = request.requireString("countryCode");
        for (String[] row : COUNTRIES) {
            if (row[0].equals(code)) {
                JSONObject country = new JSONObject();
                country.put("code", row[0]);
                return country;
            }
        }
        throw new ApiException(CloudServer.ERROR_PARAM, "unknown country " + code);
    }

    private static void checkAccount(String account) throws ApiException {
        if (account.contains("@")) {
            if (!account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiException(ERROR_EMAIL_ILLEGAL, "not an email address");
            }
        } else {
            checkMobile(account);
        }
    }

    private static void checkMobile(String mobile) throws ApiException {
        if (!mobile.matches("\\d{5,20}")) {
            throw new ApiException(ERROR_MOBILE_ILLEGAL, "not a phone number");
        }
    }
}
