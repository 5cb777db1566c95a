/*
 * Wraps the CheckClickItem constructor so that settings rows are built in one place, with the
 * arguments passed in the same order.
 */
package com.tuya.smart.camera.utils;

import com.tuya.smart.camera.adapter.item.CheckClickItem;
import com.tuya.smart.camera.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.adapter.item.NormaItem;

/**
 * Builds the rows of the camera settings list.
 */
public class DelegateUtil {
    public static IDisplayableItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                          CheckClickItem.CHECK_STATUS checkStatus, boolean clickable) {
        return new CheckClickItem(id, title, subTitle, locate, checkStatus, clickable);
    }
}
