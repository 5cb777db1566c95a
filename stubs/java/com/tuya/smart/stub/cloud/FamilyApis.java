// Stand-in for the app's cloud API (see CloudServer): the room names that the family pages offer
// (jobs J110, J113), and what tests read of the homes the app made.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * "tuya.m.room.default.list": the rooms a new family starts with (chosen); "tuya.m.room.recommend.list":
 * names suggested when a room is added. Both are lists of {name, sel}.
 */
public final class FamilyApis {

    private static final String[] DEFAULT_ROOMS = {"Living Room", "Master Bedroom", "Second Bedroom", "Dining Room", "Kitchen", "Study Room"};
    private static final String[] RECOMMENDED_ROOMS = {"Living Room", "Master Bedroom", "Second Bedroom", "Dining Room", "Kitchen",
            "Study Room", "Balcony", "Bathroom", "Children's Room", "Garage"};

    private FamilyApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        server.register("tuya.m.room.default.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                return names(DEFAULT_ROOMS, true);
            }
        });

        server.register("tuya.m.room.recommend.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                return names(RECOMMENDED_ROOMS, false);
            }
        });
    }

    private static JSONArray names(String[] names, boolean sel) {
        JSONArray list = new JSONArray();
        for (String name : names) {
            JSONObject room = new JSONObject();
            room.put("name", name);
            room.put("sel", sel);
            list.add(room);
        }
        return list;
    }

    /**
     * The home of that name, or null.
     */
    public static HomeCloud.Home findHome(CloudServer server, String name) {
        for (HomeCloud.Home home : HomeCloud.of(server).homes.values()) {
            if (name.equals(home.name)) {
                return home;
            }
        }
        return null;
    }

    public static HomeCloud.Home findHome(CloudServer server, long gid) {
        return HomeCloud.of(server).homes.get(gid);
    }

    public static List<HomeCloud.Member> members(CloudServer server, long gid) {
        return HomeCloud.of(server).membersOf(gid);
    }
}
