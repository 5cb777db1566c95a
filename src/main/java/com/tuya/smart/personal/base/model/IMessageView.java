/*
 * Shows the message centre: whole lists through updateData, further pages through addData and the
 * total count through upTotalCount. It also opens other pages from an intent.
 */
package com.tuya.smart.personal.base.model;

import android.content.Intent;

import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

/**
 * The message centre page.
 */
public interface IMessageView {

    void updateData(List<IDisplayableItem> messages);

    void addData(List<IDisplayableItem> messages);

    void gotoActivity(Intent intent);

    void upTotalCount(int totalCount);
}
