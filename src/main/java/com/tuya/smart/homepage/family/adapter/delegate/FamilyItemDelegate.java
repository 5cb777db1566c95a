/*
 * Adapter delegate for the family rows of a RecyclerView list. It claims only positions that hold
 * a HomeFuncItem. It inflates one row layout per holder and shows each item's title, plus a check
 * mark when the item is selected. Click handling is left to the listener passed in, which all rows
 * share.
 */
package com.tuya.smart.homepage.family.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

import unnamed.BaseDelegate;
import unnamed.HomeFuncItem;

public class FamilyItemDelegate extends BaseDelegate {
    /**
     * Built once from the context given to the constructor and reused for every row inflated.
     */
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public FamilyItemDelegate(Context context, View.OnClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // The raw items are treated as a list of IHomeFuncItem; only HomeFuncItem entries are
        // handled here.
        return isFamilyItem((List) items, position);
    }

    protected boolean isFamilyItem(@NonNull List<IHomeFuncItem> items, int position) {
        return items.get(position) instanceof HomeFuncItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false attaches the view to no parent; the RecyclerView adds it itself.
        return new ViewHolder(this.inflater.inflate(R.layout.homepage_recycle_item_family, parent, false), clickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List payloads) {
        bindItem((List) items, position, viewHolder, payloads);
    }

    protected void bindItem(@NonNull List<IHomeFuncItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // The cast holds only because isForViewType claimed this position for a HomeFuncItem.
        HomeFuncItem familyItem = (HomeFuncItem) items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.update(familyItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvChecked;
        TextView mTvTitle;

        /**
         * One shared listener serves every row; the row's HomeFuncItem is read back from the view
         * tag set in update.
         */
        public ViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            mIvChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * The tag is rewritten on every bind, so a recycled row always exposes the item it
         * currently shows to the shared click listener.
         */
        public void update(HomeFuncItem familyItem) {
            itemView.setTag(familyItem);
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
            // not a row is selected.
            mIvChecked.setVisibility(familyItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
            mTvTitle.setText(familyItem.getTitle());
        }
    }
}
