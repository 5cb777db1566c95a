/*
 * Carries the id of the group whose panel to open, fixed at construction.
 */
package com.syteno.stencil.event.type;

/**
 * 请求打开群组面板
 */
public class GroupDeviceJumpEventModel {

    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
