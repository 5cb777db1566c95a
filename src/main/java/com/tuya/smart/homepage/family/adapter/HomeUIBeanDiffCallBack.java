/*
 * Tells DiffUtil how two lists of home rows match, judging both identity and content only by each
 * row's runtime class.
 */
package com.tuya.smart.homepage.family.adapter;

import android.support.v7.util.DiffUtil;

import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.util.List;

public class HomeUIBeanDiffCallBack extends DiffUtil.Callback {

    private List<IHomeUIItem> mOldDataList;
    private List<IHomeUIItem> mNewDataList;

    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldList, List<IHomeUIItem> newList) {
        mOldDataList = oldList;
        mNewDataList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldDataList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewDataList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem oldData = mOldDataList.get(oldItemPosition);
        IHomeUIItem newData = mNewDataList.get(newItemPosition);
        // Any two rows of the same class match, such as two device rows that hold different
        // devices.
        return oldData.getClass() == newData.getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem oldData = mOldDataList.get(oldItemPosition);
        IHomeUIItem newData = mNewDataList.get(newItemPosition);
        // Uses the same test as identity, so DiffUtil reports no content change for a matched pair
        // even when its data differs.
        return oldData.getClass() == newData.getClass();
    }
}
