/*
 * Thin wrappers over room cloud APIs at version 1.0. Each builds ApiParams and passes the caller's
 * listener to the matching Business call: asyncArrayList for room lists, asyncRequest for one
 * room, asyncRequestBoolean for changes. Home-scoped calls set the gid, and calls on one room post
 * roomId. The class holds no state of its own.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间的云端接口
 */
public class RoomBusinessModel extends Business {

    private static final String API_LIST = "tuya.m.room.list";
    private static final String API_ADD = "tuya.m.room.add";
    private static final String API_REMOVE = "tuya.m.room.remove";
    private static final String API_SORT = "tuya.m.room.sort";
    private static final String API_NAME = "tuya.m.room.name.update";
    private static final String API_RELATION_ADD = "tuya.m.room.relation.add";
    private static final String API_RELATION_REMOVE = "tuya.m.room.relation.remove";
    private static final String API_RELATION_SAVE = "tuya.m.room.relation.save";

    /** 房间关系中的资源类型 */
    public static final int TYPE_DEVICE = 6;
    public static final int TYPE_GROUP = 5;

    /**
     * Scoped by setGid rather than a post field; the result is parsed as a list of
     * RoomResponseBean.
     */
    public void getRoomList(long homeId, ResultListener<ArrayList<RoomResponseBean>> listener) {
        ApiParams params = new ApiParams(API_LIST, "1.0");
        params.setGid(homeId);
        asyncArrayList(params, RoomResponseBean.class, listener);
    }

    public void addRoom(RoomBean roomBean, long homeId, ResultListener<RoomResponseBean> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.setGid(homeId);
        params.putPostData("name", roomBean.getName());
        // Only the name is read from roomBean; the reply is parsed as one RoomResponseBean.
        asyncRequest(params, RoomResponseBean.class, listener);
    }

    public void removeRoom(long roomId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_REMOVE, "1.0");
        // Needs only the room id, with no home id.
        params.putPostData("roomId", roomId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 按给出的 id 顺序重排房间，返回重排后的房间列表（HomeModel.sortRooms 用它）
     */
    public void deleteRooms(List<Long> roomIds, ResultListener<ArrayList<RoomResponseBean>> listener) {
        ApiParams params = new ApiParams(API_SORT, "1.0");
        // The ids are copied into a JSONArray in list order, and that order is the order the rooms
        // are sorted into.
        params.putPostData("roomIds", new JSONArray(new ArrayList<Object>(roomIds)));
        asyncArrayList(params, RoomResponseBean.class, listener);
    }

    public void updateRoomName(long roomId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_NAME, "1.0");
        params.putPostData("roomId", roomId);
        params.putPostData("name", name);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 把设备（TYPE_DEVICE）或群组（TYPE_GROUP）放进房间
     */
    public void addResource(long roomId, String resId, int type, ResultListener<Boolean> listener) {
        // type should be TYPE_DEVICE or TYPE_GROUP; it is posted as given, without checks.
        relation(API_RELATION_ADD, roomId, resId, type, listener);
    }

    public void removeResource(long roomId, String resId, int type, ResultListener<Boolean> listener) {
        relation(API_RELATION_REMOVE, roomId, resId, type, listener);
    }

    /**
     * Shared by add and remove, which differ only in the API name.
     */
    private void relation(String api, long roomId, String resId, int type, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("roomId", roomId);
        params.putPostData("resId", resId);
        params.putPostData("type", type);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 房间里的设备和群组整体换成 resources（每项 {id, type}）
     */
    public void saveResources(long roomId, JSONArray resources, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RELATION_SAVE, "1.0");
        params.putPostData("roomId", roomId);
        // The array is posted unchanged, so its contents are exactly what is saved.
        params.putPostData("resources", resources);
        asyncRequestBoolean(params, listener);
    }
}
