/*
 * Adds a check state and a clickable flag to NormaItem's row, both fixed at construction.
 */
package com.tuya.smart.camera.adapter.item;

/**
 * A settings row that may carry a check mark and may be tapped.
 */
public class CheckClickItem extends NormaItem {

    public enum CHECK_STATUS {
        NONE, CHECK, UNCHECK
    }

    private final CHECK_STATUS checkStatus;
    private final boolean clickable;

    public CheckClickItem(String id, String title, String subTitle, LOCATE locate, CHECK_STATUS checkStatus, boolean clickable) {
        super(id, title, subTitle, locate);
        this.checkStatus = checkStatus;
        this.clickable = clickable;
    }
}
