/*
 * Immutable: type is final and only the constructor sets it.
 */
package com.syteno.stencil.bean.family;

/**
 * 房间变化事件（设备分配到房间等），type 为变化类型
 */
public class RoomUpdateModel {

    private final int type;

    public RoomUpdateModel(int type) {
        this.type = type;
    }
}
