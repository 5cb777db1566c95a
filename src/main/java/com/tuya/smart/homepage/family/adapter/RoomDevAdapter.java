/*
 * Picks and builds the per-room device list adapters, and filters and orders the devices shown for
 * one room. adapterTypePrepare compares the device count against a threshold of ten and records a
 * few-style or multi-style mode in mType. When that mode changes, it clears the cached adapters in
 * mAdapterMap. generateListAdapter then creates an adapter of the current mode, so it depends on
 * adapterTypePrepare having run first. The presenter is held here and pushed into both cached and
 * newly generated adapters, so it reaches them whichever order setPresenter and adapter creation
 * happen in.
 */
package com.tuya.smart.homepage.family.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.mistbase.bean.PageBean;
import com.syteno.stencil.adapter.BaseDeviceListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.FamilyHomeListPresenter;
import unnamed.MistConfigManager;

public class RoomDevAdapter extends BaseRoomDevAdapter<HomeItemUIBean> {
    private static final int STYLE1_DEV_COUNTS_LIMIT = 10;
    private static final int TYPE_FEW = 1;
    private static final int TYPE_MULTI = 2;
    /**
     * 设备卡片类型
     */
    private int mType = TYPE_FEW;
    private FamilyHomeListPresenter mDeviceListFragmentPresenter;
    private static final int NUM_2 = 2;
    private List<String> mStyle1NameList;
    private List<String> mStyle2NameList;

    public RoomDevAdapter(Activity context) {
        super(context);
        // The page must list at least two templates; get(1) throws otherwise.
        PageBean page = MistConfigManager.getInstance().getDevListPage();
        mStyle1NameList = new ArrayList<>();
        mStyle1NameList.add(page.getTemplates().get(0));
        mStyle2NameList = new ArrayList<>();
        mStyle2NameList.add(page.getTemplates().get(1));
    }

    public void setPresenter(FamilyHomeListPresenter presenter) {
        mDeviceListFragmentPresenter = presenter;
        // Adapters created before a presenter existed get it here; later ones receive it in
        // generateListAdapter.
        if (mAdapterMap.size() != 0) {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                BaseDeviceListAdapter adapter = (BaseDeviceListAdapter) mAdapterMap.valueAt(i);
                adapter.setPresenter(presenter);
            }
        }
    }
    /**
     * 页面数据类型切换处理
     */
    @Override
    protected boolean adapterTypePrepare(int deviceCount) {
        /**
         * 根据各个Adapter中的列表数目是否需要多种样式的Item
         */
        int type = deviceCount > STYLE1_DEV_COUNTS_LIMIT ? TYPE_MULTI : TYPE_FEW;
        boolean typeChanged = false;
        if (type != mType) {
            // Cached adapters were built for the old mode, so dropping them lets new ones of the
            // right class be generated.
            mAdapterMap.clear();
            typeChanged = true;
            mType = type;
        }
        // Returns true only on a mode switch, so repeated calls with counts on the same side of
        // the limit report no change.
        return typeChanged;
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int deviceCount, long roomID) {
        RecyclerView.Adapter adapter;
        // deviceCount and roomID are not consulted; the class depends only on the mode last set by
        // adapterTypePrepare.
        if (mType == TYPE_MULTI) {
            adapter = new DeviceListMultiStyleAdapter(mContext);
        } else {
            adapter = new DeviceListFewStyleAdapter(mContext);
        }
        // A null presenter is skipped; setPresenter supplies it to cached adapters later.
        if (mDeviceListFragmentPresenter != null) {
            ((IHomeAdapter) adapter).setPresenter(mDeviceListFragmentPresenter);
        }
        return adapter;
    }


    @Override
    public List<HomeItemUIBean> filter(List<HomeItemUIBean> homeBeanList, long roomId) {
        // A roomId of -1 returns the input list untouched, with no filtering and no sorting.
        if (-1 != roomId) {
            List<HomeItemUIBean> filteredList = new ArrayList<>();
            for (HomeItemUIBean homeItemUIBean : homeBeanList) {
                // roomId is boxed to a Long for contains, so matching relies on Long equality.
                if (homeItemUIBean.getRoomBelongList().contains(roomId)) {
                    filteredList.add(homeItemUIBean);
                }
            }
            //房间内的设备排序
            if (filteredList.size() >= NUM_2) {
                // Sorts by ascending room sort id, e.g. ids 3, 1, 2 become 1, 2, 3.
                // Collections.sort is stable, so devices with equal ids keep their incoming order.
                Collections.sort(filteredList, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareRoomSortId((HomeItemUIBean) lhs, (HomeItemUIBean) rhs);
                    }

                    public int compareRoomSortId(HomeItemUIBean lhs, HomeItemUIBean rhs) {
                        return lhs.getRoomSortId() > rhs.getRoomSortId() ? 1 : (lhs.getRoomSortId() == rhs.getRoomSortId() ? 0 : -1);
                    }
                });
            }
            // The caller's list is not modified; a new list is returned.
            homeBeanList = filteredList;
        }
        return homeBeanList;
    }

}
