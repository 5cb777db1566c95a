/*
 * Binds one message row inside a RecyclerView built from adapter delegates. Subclasses decide
 * which rows they take by counting attachments through mediaCount and set the grid width through
 * mediaColumns, while this class inflates the shared row layout and fills it. Each view holder
 * owns a nested RecyclerView and its own MessageMediaAdapter, created once per holder and refilled
 * on every bind. Row taps either flip the item's selected flag or pass its id and action address
 * to the go-next listener, and attachment taps go straight to the media listener.
 */
package com.tuya.smart.personal.base.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.adapter.MessageMediaAdapter;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.syteno.stencil.global.FrescoManager;

import java.util.List;

import unnamed.MediaDisplayableItem;

/**
 * A message row: icon, text, time and, for messages with attachments, their pictures and videos.
 * In select mode a tap ticks the row; otherwise it follows the message's action URL.
 */
abstract class BaseMessageItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private final Context mContext;
    /**
     * Receives row taps outside choose mode; it is never called for a row whose action address is
     * empty.
     */
    private final MessageCommonAdapter.OnGoNextClickListener mOnGoNextClickListener;
    /**
     * Handed to every MessageMediaAdapter this delegate creates, so all attachment taps from its
     * rows reach this one listener.
     */
    private final OnMediaClickListener mOnMediaClickListener;

    BaseMessageItemDelegate(Context context, MessageCommonAdapter.OnGoNextClickListener goNextClickListener,
                            OnMediaClickListener mediaClickListener) {
        mContext = context;
        mOnGoNextClickListener = goNextClickListener;
        mOnMediaClickListener = mediaClickListener;
    }

    /** The attachments of the row, or -1 for a message without them. */
    static int mediaCount(IDisplayableItem item) {
        // Both checks are needed. A plain item and a media item with a null list both give -1, and
        // an empty list gives 0; all of these fall to NormalItemDelegate. Three attachments give
        // 3, taken by MultiMediaItemDelegate, and one gives 1, taken by SingleMediaItemDelegate.
        if (!(item instanceof MediaDisplayableItem) || ((MediaDisplayableItem) item).getMediaList() == null) {
            return -1;
        }
        return ((MediaDisplayableItem) item).getMediaList().size();
    }

    /** Columns of the attachment grid. */
    abstract int mediaColumns();

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.personal_item_message, parent, false);
        // mediaColumns() is read once per holder. Each delegate has its own view type, so a holder
        // keeps the layout manager of the delegate that made it.
        return new MessageViewHolder(view, mediaColumns(), mOnMediaClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                    @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        final IDisplayableItem item = items.get(position);
        final MessageViewHolder holder = (MessageViewHolder) viewHolder;
        // payloads are ignored, so every bind, full or partial, rewrites the whole row.
        holder.content.setText(item.getMessage());
        holder.time.setText(item.getTime());
        // Skipped for an empty address, which leaves the image view as it was.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            FrescoManager.getInstance().load(item.getIconUrl(), holder.icon);
        }
        // The checkbox shows only in choose mode, but its checked state is set on every bind so a
        // recycled holder never keeps an old tick.
        final boolean choose = item.getMode() == IDisplayableItem.SelectMode.CHOOSE;
        holder.select.setVisibility(choose ? View.VISIBLE : View.GONE);
        holder.select.setChecked(item.isSelected());
        // Shows the nested list only when there is at least one attachment. updateData gets the
        // message id so that media taps can report which message they came from.
        if (item instanceof MediaDisplayableItem && mediaCount(item) > 0) {
            holder.media.setVisibility(View.VISIBLE);
            holder.mediaAdapter.updateData(item.getId(), ((MediaDisplayableItem) item).getMediaList());
        } else {
            holder.media.setVisibility(View.GONE);
        }
        // A new listener on each bind captures this row's item and holder, so a recycled view
        // always acts on the item it was bound to last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read when the tap happens, not when the row was bound. The checkbox
                // is updated directly because no rebind follows the tap.
                if (item.getMode() == IDisplayableItem.SelectMode.CHOOSE) {
                    item.setSelected(!item.isSelected());
                    holder.select.setChecked(item.isSelected());
                } else if (!TextUtils.isEmpty(item.getActionUrl())) {
                    mOnGoNextClickListener.onActionClick(item.getId(), item.getActionUrl());
                }
            }
        });
    }

    /**
     * Holds the row's views and its own attachment adapter, so the nested list is not rebuilt on
     * each bind.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final ImageView icon;
        final TextView content;
        final TextView time;
        final RecyclerView media;
        final MessageMediaAdapter mediaAdapter;

        MessageViewHolder(View itemView, int columns, OnMediaClickListener listener) {
            super(itemView);
            select = (CheckBox) itemView.findViewById(R.id.cb_message_select);
            // Not clickable, so taps pass through to the row. The tick then changes only in the
            // row's click handler, which keeps the item and the checkbox in step.
            select.setClickable(false);
            icon = (ImageView) itemView.findViewById(R.id.iv_message_icon);
            content = (TextView) itemView.findViewById(R.id.tv_message_content);
            time = (TextView) itemView.findViewById(R.id.tv_message_time);
            media = (RecyclerView) itemView.findViewById(R.id.rv_message_media);
            // More than one column gives a grid, for example 3 for MultiMediaItemDelegate. One
            // column gives a vertical list with a single full-width item per line.
            media.setLayoutManager(columns > 1
                    ? new android.support.v7.widget.GridLayoutManager(itemView.getContext(), columns)
                    : new LinearLayoutManager(itemView.getContext()));
            mediaAdapter = new MessageMediaAdapter(listener);
            media.setAdapter(mediaAdapter);
        }
    }
}
