/*
 * Contract for a home list item's room-info visibility and status-tip colors.
 */
package com.tuya.smart.homepage.family.bean.mist;

public interface IItemMap {
    boolean showRoomInfo();

    boolean isStrongTipBg();

    String getStatusTipColor();

    String getStatusTipBgColor();
}
