/*
 * Takes rows with exactly one attachment. With one column the nested list is vertical, so the
 * single item gets the full row width.
 */
package com.tuya.smart.personal.base.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

/**
 * A message with one picture or video, shown large.
 */
public class SingleMediaItemDelegate extends BaseMessageItemDelegate {

    public SingleMediaItemDelegate(Context context, MessageCommonAdapter.OnGoNextClickListener goNextClickListener,
                  OnMediaClickListener mediaClickListener) {
        super(context, goNextClickListener, mediaClickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        // Matches exactly 1. Zero or -1 go to NormalItemDelegate and 2 or more to
        // MultiMediaItemDelegate, so each row matches exactly one delegate.
        return mediaCount(items.get(position)) == 1;
    }

    @Override
    int mediaColumns() {
        return 1;
    }
}
