/*
 * Records the dissolved group's id, fixed at construction.
 */
package com.syteno.stencil.event.type;

/**
 * 群组解散后发出
 */
public class GroupDissolveEventModel {

    private final long groupId;

    public GroupDissolveEventModel(long groupId) {
        this.groupId = groupId;
    }
}
