/*
 * Updates cached RoomBean objects in place from cloud replies. It takes each room from
 * TuyaHomeRelationCacheManager by id and changes only its name and display order. A single shared
 * instance is used.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * 把云端返回的房间（名字、顺序）写回缓存里的房间
 */
public class RoomCacheManager {

    private static final RoomCacheManager INSTANCE = new RoomCacheManager();

    public static RoomCacheManager getInstance() {
        return INSTANCE;
    }

    public void saveRooms(List<RoomResponseBean> rooms) {
        // A null list is a no-op.
        if (rooms == null) {
            return;
        }
        for (RoomResponseBean response : rooms) {
            RoomBean room = TuyaHomeRelationCacheManager.getInstance().getRoomBean(response.getId());
            // Rooms not in the cache are skipped; no new cache entries are made.
            if (room != null) {
                room.setName(response.getName());
                room.setDisplayOrder(response.getDisplayOrder());
            }
        }
    }
}
