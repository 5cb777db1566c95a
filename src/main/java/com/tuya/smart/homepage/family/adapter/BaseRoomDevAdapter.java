/*
 * Pages a ViewPager through rooms and shows each room's devices in its own RecyclerView.
 * updateRoomUIData sets the room list, which gives the page count and titles. updateHomeUIBeanData
 * merges device beans into one shared cache and pushes each room's filtered slice to every
 * existing list adapter. instantiateItem builds or reuses a page's RecyclerView and binds the
 * adapter kept for that room id. mAdapterMap (room id to adapter) and mDataCacheList (page index
 * to view) are the shared state, and destroyItem drops both for a page, so the adapter is rebuilt
 * when that page returns.
 */
package com.tuya.smart.homepage.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.R;
import com.syteno.stencil.adapter.CatchLinearLayoutManager;
import com.syteno.stencil.bean.IDevUIBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {

    private static final int CACHE_COUNTS_LIMIT = 2;

    private static final String TAG = "BaseRoomDevAdapter";

    private final LayoutInflater mLayoutInflater;

    /**
     * Entries are added by instantiateItem and removed by destroyItem; clear() leaves them in
     * place.
     */
    private List<DataCache> mDataCacheList;

    /**
     * Rooms in page order; its size is getCount, and each entry gives a page's room id and title.
     */
    private List<RoomUIBean> mRoomList;
    /**
     * Merged device beans for all rooms; instantiateItem passes them to updateRoomAdapter, which
     * filters them per room.
     */
    private List<T> mUIBeanList;

    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * onDestroy and updateHomeUIBeanCacheData cast every value to IHomeAdapter, so
     * generateListAdapter must return adapters that implement it.
     */
    LongSparseArray<RecyclerView.Adapter> mAdapterMap;

    private final WeakReference<Activity> mWeakActivity;
    protected Context mContext;

    public BaseRoomDevAdapter(Activity context) {
        mWeakActivity = new WeakReference<>(context);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataCacheList = new ArrayList<>();
        mAdapterMap = new LongSparseArray<>();
        mRoomList = new ArrayList<>();
        mUIBeanList = new ArrayList<>();
    }

    /**
     * Called with the full bean list each time an adapter is loaded; it must return only the beans
     * for roomId.
     */
    public abstract List<T> filter(List<T> list, long roomId);

    /**
     * Called only the first time a room id has no adapter; size is the full bean count, not the
     * filtered count.
     */
    public abstract RecyclerView.Adapter generateListAdapter(int size, long roomId);

    public void notifyContentDataChanged() {
        for (int i = 0; i < mAdapterMap.size(); i++) {
            mAdapterMap.valueAt(i).notifyDataSetChanged();
        }
    }

    /**
     * The listener is added to already cached views now and to later ones in instantiateItem; a
     * second call adds another listener to existing views rather than replacing the first.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.mOnScrollListener = listener;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getRecyclerView() != null) {
                dataCache.getRecyclerView().addOnScrollListener(listener);
            }
        }
    }

    private RecyclerView getRecycleViewByIndex(int index) {
        DataCache dataCache = getDataCacheByIndex(index);
        return dataCache == null ? null : dataCache.getRecyclerView();
    }

    /**
     * Linear scan that returns null when no page at that index is cached, and the last match if
     * there are several.
     */
    private DataCache getDataCacheByIndex(int index) {
        DataCache cache = null;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getIndex() == index) {
                cache = dataCache;
            }
        }
        return cache;
    }

    /**
     * True only when the page's list is at its start; false when the page has no cached view.
     */
    public boolean hasCurrentListOnTop(int curItemIndex) {
        RecyclerView recyclerView = getRecycleViewByIndex(curItemIndex);
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
    }

    /**
     * True when extent plus offset covers the range; for example, extent 800 and offset 1200
     * against range 2000 gives true. False with no cached view.
     */
    public boolean isSlideToBottom(int curItemIndex) {
        RecyclerView recyclerView = getRecycleViewByIndex(curItemIndex);
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Keeps mDataCacheList, so cached RecyclerViews are reused by later instantiateItem calls.
     */
    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    /**
     * Each adapter releases its resources before the caches and the activity reference are
     * emptied; mRoomList is not cleared.
     */
    public void onDestroy() {
        if (mAdapterMap.size() != 0) {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                IHomeAdapter adapter = (IHomeAdapter) mAdapterMap.valueAt(i);
                adapter.onDestroy();
            }
        }
        mDataCacheList.clear();
        mAdapterMap.clear();
        mUIBeanList.clear();
        mWeakActivity.clear();
    }

    /**
     * Hook run with the full bean count before each adapter lookup; updateRoomAdapter ignores its
     * result.
     */
    protected boolean adapterTypePrepare(int size) {
        return false;
    }

    /**
     * Replaces the rooms and returns true only when the sizes differ or some pair is unequal by
     * equals; [A, B] against [A, C] gives true. An identical list returns false and leaves
     * mRoomList untouched, so the caller can skip refreshing the pages.
     */
    public boolean updateRoomUIData(List<RoomUIBean> list) {
        boolean isDiff = false;
        if (mRoomList.size() == list.size()) {
            for (int i = 0; i < mRoomList.size(); i++) {
                if (!list.get(i).equals(mRoomList.get(i))) {
                    isDiff = true;
                    break;
                }
            }
        } else {
            isDiff = true;
        }
        if (isDiff) {
            mRoomList.clear();
            mRoomList.addAll(list);
        }
        return isDiff;
    }

    /**
     * Reuses the room's adapter or creates and registers one, then loads it with that room's
     * filtered beans.
     */
    private RecyclerView.Adapter updateRoomAdapter(List<T> list, long roomId) {
        adapterTypePrepare(list.size());
        RecyclerView.Adapter adapter = mAdapterMap.get(roomId);
        if (adapter == null) {
            adapter = generateListAdapter(list.size(), roomId);
            mAdapterMap.put(roomId, adapter);
        }
        if (adapter instanceof IHomeAdapter) {
            ((IHomeAdapter) adapter).setData(filter(list, roomId));
        }
        return adapter;
    }

    public void updateHomeUIBeanData(List<T> list) {
        updateHomeUIBeanCacheData(list, mUIBeanList);
    }

    /**
     * Merges by id. A matching cached bean is updated in place and kept; otherwise a copy of the
     * input bean is stored. Cached beans missing from the input are dropped, and the order follows
     * the input: cache [1, 2] with input [2, 3] gives [cached 2 updated, copy of 3]. Cached ids
     * must be non-null. Adapters are then refilled from the input list, not from the merged one.
     */
    private void updateHomeUIBeanCacheData(List<T> list, List<T> uiBeanList) {
        List<T> newList = new ArrayList<>();
        for (T bean : list) {
            boolean has = false;
            for (T iBean : uiBeanList) {
                if (iBean.getId().equals(bean.getId())) {
                    iBean.updateByOther(bean);
                    newList.add(iBean);
                    has = true;
                    break;
                }
            }
            if (!has) {
                newList.add((T) bean.getCopy());
            }
        }
        uiBeanList.clear();
        uiBeanList.addAll(newList);
        for (int i = 0; i < mAdapterMap.size(); i++) {
            IHomeAdapter adapter = (IHomeAdapter) mAdapterMap.valueAt(i);
            adapter.setData(filter(list, mAdapterMap.keyAt(i)));
        }
    }

    private void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Every notifyDataSetChanged destroys and re-creates all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem  position " + position);
        long roomId = mRoomList.get(position).getId();
        RecyclerView.Adapter adapter = null;
        adapter = updateRoomAdapter(mUIBeanList, roomId);
        // A cached view for this index is reused; if the index now shows another room, only the
        // cache's room id is updated.
        DataCache dataCache = getDataCacheByIndex(position);
        RecyclerView recyclerView = null;
        if (dataCache != null) {
            recyclerView = dataCache.getRecyclerView();
            if (dataCache.getRoomId() != roomId) {
                dataCache.setRoomId(roomId);
            }
        }
        if (recyclerView == null) {
            // The layout's root must be a RecyclerView because it is cast directly.
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            if (mOnScrollListener != null) {
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
            recyclerView.setHasFixedSize(false);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // destroyItem reads this tag to know which room's adapter to drop.
            recyclerView.setTag(roomId);
            DataCache cache = new DataCache(position, roomId, recyclerView);
            mDataCacheList.add(cache);
        }
        setRecyclerViewLayoutManager(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A reused view may still be attached, and adding a View that already has a parent throws.
        if (recyclerView.getParent() == null) {
            container.addView(recyclerView);
        }
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "destroyItem  position " + position);
        DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            mDataCacheList.remove(dataCache);
        }
        RecyclerView view = dataCache == null ? null : dataCache.getRecyclerView();
        if (view != null) {
            container.removeView(view);
            if (view.getTag() != null) {
                if (view.getTag() instanceof Long) {
                    mAdapterMap.remove((Long) view.getTag());
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    /**
     * Ties a fixed page index to the room it shows and to its RecyclerView.
     */
    class DataCache {
        int index;
        long roomId;
        RecyclerView recyclerView;

        public int getIndex() {
            return index;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public DataCache(int index, long roomId, RecyclerView recyclerView) {
            this.index = index;
            this.roomId = roomId;
            this.recyclerView = recyclerView;
        }
    }
}
