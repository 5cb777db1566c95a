/*
 * Base for one settings-page function. Subclasses give the rows, the support check and the name
 * resource; the base keeps the click message and builds the row id from both.
 */
package com.tuya.smart.camera.func;

import android.content.Context;

import com.tuya.smart.camera.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A function of the camera's settings page: its rows, whether the camera has it, and the message
 * a tap on it sends to the page.
 */
public abstract class DevFunc {
    private final int mMsgClick;

    public DevFunc(int msgClick) {
        mMsgClick = msgClick;
    }

    /**
     * The row id: the function's name resource with its click message.
     */
    public String getId() {
        // For example, name resource 2131 with message 5 gives "2131_5". Two functions sharing
        // both values would share an id.
        return getNameResId() + "_" + mMsgClick;
    }

    public int getMsgClick() {
        return mMsgClick;
    }

    public abstract List<IDisplayableItem> getDisplayableItemClassType(Context context);

    public abstract boolean isSupport();

    public abstract int getNameResId();
}
