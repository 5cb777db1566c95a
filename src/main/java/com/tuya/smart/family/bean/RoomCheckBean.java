/*
 * A selectable room-name entry with public fields and matching accessors. The add-family page
 * exchanges lists of them through IAddFamilyView.notifyDataChange and getData.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A room name offered when a family is created ("tuya.m.room.default.list") or a room is added
 * ("tuya.m.room.recommend.list"); sel marks the ones chosen.
 */
public class RoomCheckBean implements Serializable {

    public String name;
    /**
     * Defaults to false, so a new entry starts unchosen.
     */
    public boolean sel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
