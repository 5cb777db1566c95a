// Stand-in for the app's cloud API (see CloudServer): the personal centre APIs of jobs J116-J121
// that the account APIs (AccountApis) lack: the user's extra information, the time zone list, the
// avatar upload and the push switch of a phone.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Avatars and push switches are kept per account uid, in memory.
 */
final class PersonalApis {

    /**
     * Where the avatars are served; example.com stands for the app maker's site.
     */
    private static final String AVATAR_SITE = "https://images.example.com/avatar/";

    /** The zones of the list, in the order shown. */
    private static final String[] ZONES = {
            "Pacific/Honolulu", "America/Los_Angeles", "America/New_York", "America/Sao_Paulo",
            "Europe/London", "Europe/Berlin", "Europe/Moscow", "Asia/Kolkata", "Asia/Shanghai",
            "Asia/Tokyo", "Australia/Sydney",
    };

    private PersonalApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        // uid + "/" + phone id -> "1" or "0"
        final Map<String, String> pushSwitches = new ConcurrentHashMap<>();

        server.register("tuya.m.user.info.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Account self = AccountApis.self(cloud, request);
                JSONObject result = new JSONObject();
                result.put("timezoneId", self.timezoneId);
                result.put("nickName", self.nickName);
                result.put("tempUnit", self.tempUnit);
                return result;
            }
        });

        // names in the request's language, offsets as of now
        server.register("tuya.m.timezone.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                String lang = request.param("lang");
                Locale locale = lang != null && lang.startsWith("zh") ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
                JSONArray list = new JSONArray();
                for (String id : ZONES) {
                    ZoneId zone = ZoneId.of(id);
                    String offset = zone.getRules().getOffset(Instant.now()).getId();
                    JSONObject item = new JSONObject();
                    item.put("id", id);
                    item.put("name", zone.getDisplayName(TextStyle.FULL, locale));
                    item.put("offsetTime", "Z".equals(offset) ? "+00:00" : offset);
                    list.add(item);
                }
                return list;
            }
        });

        // a JPEG in base64; the result is where it is served
        server.register("tuya.m.user.avatar.upload", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Account self = AccountApis.self(cloud, request);
                String fileName = request.requireString("fileName");
                if (!fileName.matches("[A-Za-z0-9_-]{1,64}")) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "bad file name");
                }
                byte[] picture;
                try {
                    picture = Base64.getDecoder().decode(request.requireString("data"));
                } catch (IllegalArgumentException e) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "data is not base64");
                }
                if (picture.length < 3 || (picture[0] & 0xff) != 0xff || (picture[1] & 0xff) != 0xd8) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "not a JPEG picture");
                }
                String key = self.uid + "/" + fileName + ".jpg";
                avatars.put(key, picture);
                return AVATAR_SITE + key;
            }
        });

        // push is on for a phone until it is switched off
        server.register("tuya.m.push.status.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Account self = AccountApis.self(cloud, request);
                String state = pushSwitches.get(self.uid + "/" + phoneId(request));
                JSONObject result = new JSONObject();
                result.put("isPushEnable", state == null ? "1" : state);
                return result;
            }
        });

        server.register("tuya.m.push.status.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Account self = AccountApis.self(cloud, request);
                String deviceId = phoneId(request);
                int enable = request.getPostData().getIntValue("isPushEnable");
                if (enable != 0 && enable != 1) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "isPushEnable must be 0 or 1");
                }
                pushSwitches.put(self.uid + "/" + deviceId, String.valueOf(enable));
                return Boolean.TRUE;
            }
        });
    }

    /**
     * The phone's id; a phone that tells none (an emulator) counts as the phone "".
     */
    private static String phoneId(ApiRequest request) {
        String id = request.getPostData().getString("deviceId");
        return id == null ? "" : id;
    }
}
