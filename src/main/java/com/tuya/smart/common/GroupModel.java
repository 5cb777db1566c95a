/*
 * Immutable group-change event that GroupRequest dispatches through MqttListenerRegistry with one
 * of the two type constants.
 */
package com.tuya.smart.common;

/**
 * 群组变化的推送，type 0：群组被解散，type 2：群组信息变了
 */
public class GroupModel {

    public static final int TYPE_REMOVED = 0;
    public static final int TYPE_INFO_UPDATE = 2;

    private final long groupId;
    private final int type;

    public GroupModel(long groupId, int type) {
        this.groupId = groupId;
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getType() {
        return type;
    }
}
