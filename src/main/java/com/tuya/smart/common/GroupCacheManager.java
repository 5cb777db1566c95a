/*
 * Singleton that presents groups held by HomeDataManager as GroupRespBean values: reads build a
 * fresh bean, and writes copy back only the name.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 群组本身（id、名字）的缓存，读写的是家庭缓存里的 GroupBean
 */
public class GroupCacheManager {

    private static final GroupCacheManager INSTANCE = new GroupCacheManager();

    public static GroupCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 群组不在缓存里时为 null
     */
    public GroupRespBean getGroup(long groupId) {
        GroupBean group = HomeDataManager.getInstance().getGroupBean(groupId);
        if (group == null) {
            return null;
        }
        // A new object on each call; editing it changes nothing until it is passed to updateGroup.
        GroupRespBean resp = new GroupRespBean();
        resp.setId(group.getId());
        resp.setName(group.getName());
        resp.setResptime(group.getTime());
        return resp;
    }

    public void updateGroup(GroupRespBean resp) {
        // An id not in the cache is ignored; id and time are not written back.
        GroupBean group = HomeDataManager.getInstance().getGroupBean(resp.getId());
        if (group != null) {
            group.setName(resp.getName());
        }
    }
}
