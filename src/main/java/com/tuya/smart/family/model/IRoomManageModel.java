/*
 * Model for the room list page: it reloads, sorts and removes the rooms of a home and gives the
 * current family. The default methods only rename calls to the abstract ones, so an implementer
 * supplies just reloadRooms, sortRooms, removeRoom and getCurrentFamily.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageModel {

    void reloadRooms(long homeId);

    void sortRooms(long homeId, List<TRoomBean> list);

    void removeRoom(long homeId, TRoomBean room);

    FamilyBean getCurrentFamily();

    /**
     * 获取房间列表（presenter 调用的名字）
     */
    default void getRoomList(long homeId) {
        reloadRooms(homeId);
    }

    /**
     * 保存排序（presenter 调用的名字）
     */
    default void saveRoomOrder(long homeId, List<TRoomBean> list) {
        sortRooms(homeId, list);
    }

    /**
     * An alias of getCurrentFamily that gives the same result.
     */
    default FamilyBean getFamilyBean() {
        return getCurrentFamily();
    }
}
