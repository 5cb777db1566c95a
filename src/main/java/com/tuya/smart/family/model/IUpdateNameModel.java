/*
 * Model behind UpdateNameActivity's presenter: it adds a room, loads recommended names, renames a
 * room and saves a family. The default methods forward the presenter's names to these four, and
 * both name loaders end in loadRecommendRooms.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

public interface IUpdateNameModel {

    void addRoom(long homeId, String roomName);

    void loadRecommendRooms();

    void updateFamily(FamilyBean familyBean);

    void updateRoom(long roomId, String newName);

    /**
     * 保存（新增房间，presenter 调用的名字）
     */
    default void saveRoomName(long homeId, String roomName) {
        addRoom(homeId, roomName);
    }

    /**
     * 加载推荐的房间名称
     */
    default void loadRoomNames() {
        loadRecommendRooms();
    }

    /**
     * 加载家庭的房间名称：推荐名称里不去掉家庭已有的房间，所以同样加载推荐名称
     */
    default void loadFamilyRoomNames(FamilyBean familyBean) {
        loadRecommendRooms();
    }

    default void updateRoomName(long roomId, String roomName) {
        updateRoom(roomId, roomName);
    }
}
