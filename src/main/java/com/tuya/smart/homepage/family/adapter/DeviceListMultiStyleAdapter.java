/*
 * Builds RecyclerView rows for a device list laid out two devices per row. setData and
 * calcDiffResult both use generateShowDataFromOriginalData, which splits the beans into own and
 * shared groups and pairs each group into MistHomeBean rows with generateLineData. A share tip
 * goes before the shared rows, or an empty marker stands alone when there are no devices, and a
 * last-tip row always ends the list. The four delegates registered at construction draw these
 * rows. setPresenter passes the cast presenter to each delegate, and onDestroy clears them.
 */
package com.tuya.smart.homepage.family.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.adapter.delegate.MultiStyleDevDelegate;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.HomeUIEmpty;
import com.tuya.smart.homepage.family.bean.HomeUILastTip;
import com.tuya.smart.homepage.family.bean.HomeUIShareTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;
import com.tuya.smart.homepage.family.bean.MistHomeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyTipDelegate;
import unnamed.FamilyHomeListPresenter;
import unnamed.LastTipDelegate;
import unnamed.MistDelegate;
import unnamed.ShareTipDelegate;

public class DeviceListMultiStyleAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {
    /**
     * Number of devices per row.
     */
    private static final int NUM_2 = 2;

    protected FamilyHomeListPresenter mPresenter;
    private final LayoutInflater mLayoutInflater;
    private List<MistDelegate> mDelegateList;
    private final Env mEnv;
    protected final WeakReference<Context> mActivity;

    public DeviceListMultiStyleAdapter(Context activity) {
        mLayoutInflater = LayoutInflater.from(activity);
        mActivity = new WeakReference<>(activity);
        mDelegateList = new ArrayList<>();
        mEnv = new Env();
        if (activity != null) {
            mEnv.packageName = activity.getPackageName();
        }
        // The multi-style delegate draws the paired MistHomeBean rows; the other three draw the
        // tip and empty rows.
        mDelegateList.add(new MultiStyleDevDelegate("homepage_multi_item_dev.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new EmptyTipDelegate("homepage_empty.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new ShareTipDelegate("homepage_share_tip.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new LastTipDelegate("homepage_item_last.mist", mLayoutInflater, mActivity, mEnv));
        for (MistDelegate delegate : mDelegateList) {
            delegatesManager.addDelegate(delegate);
        }
    }

    @Override
    public void setData(List<HomeItemUIBean> list) {
        setItems(generateShowDataFromOriginalData(list));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Throws ClassCastException for any presenter type other than FamilyHomeListPresenter.
        mPresenter = (FamilyHomeListPresenter) presenter;
        for (MistDelegate delegate : mDelegateList) {
            delegate.setPresenter2(mPresenter);
        }
    }

    /**
     * Both lists are paired the same way, so the diff compares rows rather than single devices.
     */
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldList, List<HomeItemUIBean> newList) {
        List<IHomeUIItem> oldShowData = generateShowDataFromOriginalData(oldList);
        List<IHomeUIItem> newShowData = generateShowDataFromOriginalData(newList);
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShowData, newShowData));
    }

    /**
     * Pairs beans in input order. A full row takes the id of its second bean, and a leftover
     * single row takes the id of its only bean, so [A, B, C] gives row(id B)[A, B] and row(id
     * C)[C]. An empty list gives no rows, and every row is given type 0.
     */
    private List<MistHomeBean> generateLineData(List<HomeItemUIBean> list) {
        List<MistHomeBean> curList = new ArrayList<>();
        List<HomeItemUIBean> itemList = null;
        for (HomeItemUIBean bean : list) {
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            itemList.add(bean);
            if (itemList.size() == NUM_2) {
                MistHomeBean entity = new MistHomeBean(bean.getId());
                entity.setType(0);
                entity.setDeviceItemList(itemList);
                curList.add(entity);
                // Setting this to null makes the next bean start a fresh list, so each row keeps
                // its own device list.
                itemList = null;
            }
        }
        if (!list.isEmpty() && itemList != null) {
            MistHomeBean entity = new MistHomeBean(itemList.get(0).getId());
            entity.setType(0);
            entity.setDeviceItemList(itemList);
            curList.add(entity);
        }
        return curList;
    }

    /**
     * Own and shared devices are paired separately, so a shared device never shares a row with an
     * own one; own [A, B, C] and shared [D] give [row A+B, row C, share tip, row D, last tip].
     */
    private List<IHomeUIItem> generateShowDataFromOriginalData(List<HomeItemUIBean> list) {
        List<IHomeUIItem> tempData = new ArrayList<>();
        if (!list.isEmpty()) {
            List<HomeItemUIBean> myDeviceList = new ArrayList<>();
            List<HomeItemUIBean> shareDeviceList = new ArrayList<>();
            for (HomeItemUIBean enity : list) {
                if (enity.isShared()) {
                    shareDeviceList.add(enity);
                } else {
                    myDeviceList.add(enity);
                }
            }
            tempData.addAll(generateLineData(myDeviceList));
            if (!shareDeviceList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(generateLineData(shareDeviceList));
            }
        } else {
            tempData.add(new HomeUIEmpty());
        }
        tempData.add(new HomeUILastTip());
        return tempData;
    }

    @Override
    public void onDestroy() {
        // Each delegate's items are cleared before the delegates and the context reference are
        // dropped.
        for(MistDelegate delegate : mDelegateList){
            delegate.clearItems();
        }
        mDelegateList.clear();
        this.mActivity.clear();
    }
}
