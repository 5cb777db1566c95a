/*
 * Turns a flat list of device beans into RecyclerView rows, each drawn by one of four delegates
 * registered at construction. setData and calcDiffResult both use generateShownData. It lists the
 * user's own devices first; if any device is shared, a share tip and then the shared devices
 * follow. An empty input gives a single empty marker instead, and a last-tip row always ends the
 * list. setPresenter casts the presenter to FamilyHomeListPresenter and passes it to every
 * delegate; onDestroy clears the delegates' items.
 */
package com.tuya.smart.homepage.family.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.adapter.delegate.FewStyleDevDelegate;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.HomeUIEmpty;
import com.tuya.smart.homepage.family.bean.HomeUILastTip;
import com.tuya.smart.homepage.family.bean.HomeUIShareTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyTipDelegate;
import unnamed.FamilyHomeListPresenter;
import unnamed.LastTipDelegate;
import unnamed.MistDelegate;
import unnamed.ShareTipDelegate;

public class DeviceListFewStyleAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {
    protected FamilyHomeListPresenter mPresenter;
    private final LayoutInflater mLayoutInflater;
    private List<MistDelegate> mDelegateList;
    private final Env mEnv;
    /**
     * The weak reference is shared with every delegate; onDestroy clears it.
     */
    protected final WeakReference<Context> mActivity;

    public DeviceListFewStyleAdapter(Context activity) {
        mLayoutInflater = LayoutInflater.from(activity);
        this.mActivity = new WeakReference<>(activity);
        mDelegateList = new ArrayList<>();
        mEnv = new Env();
        if (activity != null) {
            mEnv.packageName = activity.getPackageName();
        }
        // Each row is drawn by the registered delegate that accepts its item type.
        mDelegateList.add(new FewStyleDevDelegate("homepage_few_item_dev.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new EmptyTipDelegate("homepage_empty.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new ShareTipDelegate("homepage_share_tip.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new LastTipDelegate("homepage_item_last.mist", mLayoutInflater, mActivity, mEnv));
        for (MistDelegate delegate : mDelegateList) {
            delegatesManager.addDelegate(delegate);
        }
    }

    @Override
    public void setData(List<HomeItemUIBean> list) {
        setItems(generateShownData(list));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Throws ClassCastException for any presenter that isn't a FamilyHomeListPresenter.
        mPresenter = (FamilyHomeListPresenter) presenter;
        for (MistDelegate delegate : mDelegateList) {
            delegate.setPresenter2(mPresenter);
        }
    }

    /**
     * Both lists go through the same flattening, so tip and empty rows take part in the diff;
     * HomeUIBeanDiffCallBack compares rows only by class.
     */
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldList, List<HomeItemUIBean> newList) {
        List<IHomeUIItem> oldShowData = generateShownData(oldList);
        List<IHomeUIItem> newShowData = generateShownData(newList);
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShowData, newShowData));
    }

    /**
     * Own A, shared B and own C give [A, C, share tip, B, last tip], and an empty list gives
     * [empty, last tip]; each group keeps its input order.
     */
    private List<IHomeUIItem> generateShownData(List<HomeItemUIBean> list) {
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
            tempData.addAll(myDeviceList);
            if (!shareDeviceList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(shareDeviceList);
            }
        } else {
            tempData.add(new HomeUIEmpty());
        }
        tempData.add(new HomeUILastTip());
        return tempData;
    }

    @Override
    public void onDestroy() {
        // Each delegate's items are cleared before the list is dropped, so no delegate keeps old
        // beans.
        for(MistDelegate delegate : mDelegateList){
            delegate.clearItems();
        }
        mDelegateList.clear();
        this.mActivity.clear();
    }
}
