/*
 * Feeds a mixed list of message items to a delegation adapter, with registered delegates for
 * normal, single-media and multi-media items, and adds paging and bulk selection on top. Selection
 * mode and selected state are stored on each item, so the bulk operations loop over every item and
 * then rebind the whole list. A loading flag marks a page request in flight: loadMoreData asks the
 * listener for more data, and addData clears the flag when the next page arrives.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.personal.base.delegate.MultiMediaItemDelegate;
import com.tuya.smart.personal.base.delegate.NormalItemDelegate;
import com.tuya.smart.personal.base.delegate.OnMediaClickListener;
import com.tuya.smart.personal.base.delegate.SingleMediaItemDelegate;
import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class MessageCommonAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    private List<IDisplayableItem> mData;

    private boolean mIsLoading;
    private LoadMoreListener mLoadMoreListener;
    private int loadState;

    public MessageCommonAdapter(Context context, OnMessageClickListener onMessageClickListener,LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;

        mData = new ArrayList<>();
        // The adapter's item list is this same list object, so updateData and addData change what
        // is shown without calling setItems again.
        setItems(mData);
        delegatesManager.addDelegate(new NormalItemDelegate(context, onMessageClickListener));
        delegatesManager.addDelegate(new SingleMediaItemDelegate(context, onMessageClickListener, onMessageClickListener));
        delegatesManager.addDelegate(new MultiMediaItemDelegate(context, onMessageClickListener, onMessageClickListener));
    }

    /**
     * Swaps the content without notifying the RecyclerView, so the caller must refresh the view.
     * Passing null makes addAll throw.
     */
    public void updateData(List<IDisplayableItem> list) {
        mData.clear();
        mData.addAll(list);
    }

    public void addData(List<IDisplayableItem> list ) {
        // Example: with 20 items and a page of 10, rows 20 to 29 are reported as inserted. When
        // the list was empty, the whole set is refreshed instead.
        int oldsize = mData.size();
        mData.addAll(list);

        int newsize = mData.size();
        int increase = newsize - oldsize;
        if (oldsize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldsize, increase);
        }
        // The flag is cleared even when the page is empty, so another load can start.
        setLoading(false);

    }

    public void closeSelectMode() {
        operateSelectMode(false);
    }

    public void openSelectMode() {
        operateSelectMode(true);
    }

    public void setAllSelectedStatus() {
        operateSelectStatus(true);
    }

    public void clearSelectedStatus() {
        operateSelectStatus(false);
    }

    private void operateSelectMode(boolean selectMode) {
        for (IDisplayableItem item : getItems()) {
            item.setMode(selectMode ? IDisplayableItem.SelectMode.CHOOSE : IDisplayableItem.SelectMode.NORMAL);
        }
        notifyDataSetChanged();
    }

    private void operateSelectStatus(boolean selected) {
        for (IDisplayableItem item : getItems()) {
            item.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Only items that are both in choose mode and selected count. After closeSelectMode every item
     * is back in normal mode, so this returns an empty list.
     */
    public List<String> getSelectIds() {
        List<String> ids = new ArrayList<>();
        for (IDisplayableItem item : getItems()) {
            if(item.getMode() == IDisplayableItem.SelectMode.CHOOSE && item.isSelected()) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    /**
     * Does not touch the loading flag itself; only setLoading and addData change it.
     */
    public void loadMoreData() {
        mLoadMoreListener.loadMoreData();
    }

    public interface LoadMoreListener {
        void loadMoreData();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
    }

    public interface OnMessageClickListener extends OnGoNextClickListener, OnMediaClickListener {

    }

    public interface OnGoNextClickListener {

        /**
         * 点击消息
         */
        void onActionClick(String pushId, String actionUrl);
    }

}
