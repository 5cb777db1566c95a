/*
 * Takes rows that have no attachments, including items with no media list at all, and binds them
 * with the shared row code.
 */
package com.tuya.smart.personal.base.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

/**
 * A message without attachments.
 */
public class NormalItemDelegate extends BaseMessageItemDelegate {

    public NormalItemDelegate(Context context, MessageCommonAdapter.OnMessageClickListener listener) {
        // One listener object serves as both the go-next and the media listener, so
        // OnMessageClickListener must be usable as both types for this call to compile.
        super(context, listener, listener);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        // Covers -1 (no media list) and 0 (empty list), so these rows always hide the nested grid.
        return mediaCount(items.get(position)) <= 0;
    }

    @Override
    int mediaColumns() {
        return 1;
    }
}
