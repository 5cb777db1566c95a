/*
 * Watches the message list's scrolling and triggers the adapter's next-page load at the bottom,
 * once per load.
 */
package com.tuya.smart.personal.base.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;

/**
 * Asks the message list for its next page when it is scrolled down to its last row and no page is
 * loading.
 */
public class LoadMoreScrollerListener extends RecyclerView.OnScrollListener {

    private final RecyclerView mRecyclerView;

    public LoadMoreScrollerListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, and the two instanceof checks guard the casts below.
        if (dy <= 0 || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || !(mRecyclerView.getAdapter() instanceof MessageCommonAdapter)) {
            return;
        }
        MessageCommonAdapter adapter = (MessageCommonAdapter) mRecyclerView.getAdapter();
        int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // With 20 rows, the last visible index 19 meets 20 - 1 and a load starts; isLoading stops
        // the scroll events that follow from starting it again.
        if (!adapter.isLoading() && last >= adapter.getItemCount() - 1) {
            adapter.loadMoreData();
        }
    }
}
