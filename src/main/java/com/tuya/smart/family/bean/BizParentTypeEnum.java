/*
 * Maps the two kinds of room item to the integer codes stored in DeviceInRoomBean's type.
 */
package com.tuya.smart.family.bean;

/**
 * The kind of an item in a room; the type is what the room APIs take for it.
 */
public enum BizParentTypeEnum {
    GROUP(5),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
