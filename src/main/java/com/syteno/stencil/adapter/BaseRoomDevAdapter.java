/*
 * Pages come from mRoomList, and each page is a new RecyclerView whose adapter is reused per room
 * id from mAdapterMap. Device beans are kept once in mUIBeanList. Whenever a page is built or
 * updateHomeUIBeanData runs, every BaseDeviceListAdapter among the room adapters gets a freshly
 * filtered copy for its room. A true result from updateRoomUIData is the caller's cue to rebuild.
 * Because getItemPosition always answers POSITION_NONE, every existing page is then destroyed and
 * built again.
 */
package com.syteno.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.bean.IDevUIBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter with one device list page per room; every page shows the same device beans, which
 * the room's list adapter gets filtered by room id.
 */
public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {

    protected Context mContext;
    /** One list adapter per room id, made by generateListAdapter when the room's page is built. */
    protected Map<Long, RecyclerView.Adapter> mAdapterMap = new HashMap<>();
    /**
     * A copy of the caller's rooms. The equals check compares element by element, so whether a new
     * list counts as unchanged rests on RoomUIBean equality.
     */
    private final List<RoomUIBean> mRoomList = new ArrayList<>();
    /**
     * Unfiltered beans for all rooms. The caller's list is copied in, so later changes to that
     * list do not show here.
     */
    private final List<T> mUIBeanList = new ArrayList<>();

    public BaseRoomDevAdapter(Activity context) {
        mContext = context;
    }

    public abstract List<T> filter(List<T> list, long roomId);

    public abstract RecyclerView.Adapter generateListAdapter(int size, long roomId);

    public abstract void onDestroy();

    /**
     * Takes the rooms when they differ from the ones shown; true when they did, so that the caller
     * rebuilds the pages.
     */
    public boolean updateRoomUIData(List<RoomUIBean> rooms) {
        if (mRoomList.equals(rooms)) {
            return false;
        }
        mRoomList.clear();
        mRoomList.addAll(rooms);
        return true;
    }

    /**
     * Shows the devices on every page built so far; later pages take them when built.
     */
    public void updateHomeUIBeanData(List<T> list) {
        mUIBeanList.clear();
        mUIBeanList.addAll(list);
        for (Map.Entry<Long, RecyclerView.Adapter> entry : mAdapterMap.entrySet()) {
            setRoomData(entry.getValue(), entry.getKey());
        }
    }

    @SuppressWarnings("unchecked")
    private void setRoomData(RecyclerView.Adapter adapter, long roomId) {
        // Adapters of any other type stay in the map but never receive data from here. filter gets
        // a new list each time, so it may reorder or trim it without touching mUIBeanList.
        if (adapter instanceof BaseDeviceListAdapter) {
            ((BaseDeviceListAdapter<T, ?>) adapter).setData(filter(new ArrayList<>(mUIBeanList), roomId));
        }
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes mRoomList directly, so it must stay below getCount.
        long roomId = mRoomList.get(position).getId();
        RecyclerView.Adapter adapter = mAdapterMap.get(roomId);
        if (adapter == null) {
            // The size passed is the unfiltered count of all rooms' beans, not this room's count.
            adapter = generateListAdapter(mUIBeanList.size(), roomId);
            mAdapterMap.put(roomId, adapter);
        }
        // Also runs for a reused adapter, so a rebuilt page shows the current beans.
        setRoomData(adapter, roomId);
        RecyclerView page = new RecyclerView(mContext);
        page.setLayoutManager(new LinearLayoutManager(mContext));
        page.setAdapter(adapter);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((RecyclerView) object).setAdapter(null);
        // The adapter was detached just before the page is removed. It stays in mAdapterMap for
        // the next time that room's page is built.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt when the rooms change
        return POSITION_NONE;
    }
}
