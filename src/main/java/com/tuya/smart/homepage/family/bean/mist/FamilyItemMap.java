/*
 * Turns one HomeItemUIBean's state into the room-info flag and status-tip colors of a home list
 * item. An item counts as strong when it is offline or when AbstractHomeDataManager.hasErrorBit
 * reports its error code. A strong item hides its room info and uses the strong font color. The
 * tip background stays at the normal color unless the tip text is non-empty and the item is
 * strong. In that case it takes the error color if the error bit is set, otherwise the strong
 * color.
 */
package com.tuya.smart.homepage.family.bean.mist;

import android.text.TextUtils;

import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

import unnamed.AbstractHomeDataManager;

public class FamilyItemMap implements IItemMap {
    HomeItemUIBean mHomeItemUIBean;
    private static final String ERROR_TIP_BG_COLOR = "#ffb93c";
    private static final String STRONG_TIP_BG_COLOR = "#565768";
    private static final String NORMAL_TIP_BG_COLOR = "#00000000";
    private static final String STRONG_TIP_FONT_COLOR = "#ffffff";
    private static final String NORMAL_TIP_FONT_COLOR = "#999999";


    public FamilyItemMap(HomeItemUIBean homeItemUIBean) {
        mHomeItemUIBean = homeItemUIBean;
    }

    @Override
    public boolean showRoomInfo() {
        return hasBelongRoom() && mHomeItemUIBean.isOnline() && !isDpTimerError();
    }

    @Override
    public boolean isStrongTipBg() {
        return !mHomeItemUIBean.isOnline() || isDpTimerError();
    }

    @Override
    public String getStatusTipColor() {
        return isStrongTipBg() ? STRONG_TIP_FONT_COLOR : NORMAL_TIP_FONT_COLOR;
    }

    private boolean isDpTimerError() {
        return AbstractHomeDataManager.hasErrorBit(mHomeItemUIBean.getErrorCode());
    }

    @Override
    public String getStatusTipBgColor() {
        if (TextUtils.isEmpty(mHomeItemUIBean.getStatusTip()) || !isStrongTipBg()) {
            return NORMAL_TIP_BG_COLOR;
        }

        return isDpTimerError() ? ERROR_TIP_BG_COLOR : STRONG_TIP_BG_COLOR;
    }


    private boolean hasBelongRoom() {
        if (mHomeItemUIBean.getRoomBelongList().isEmpty()) {
            return false;
        }

        // A list holding only -1 counts as no room, the same as an empty list; e.g. [-1] gives
        // false, while [-1, 5] gives true.
        if (mHomeItemUIBean.getRoomBelongList().size() == 1 && mHomeItemUIBean.getRoomBelongList().get(0) == -1) {
            return false;
        }
        return true;
    }
}
