/*
 * Lets DiffUtil work out minimal row updates when the device chooser's list is replaced. Identity
 * comes from the device id, so a renamed or moved device is updated in place, not removed and
 * added again.
 */
package com.tuya.smart.scene.base.utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.tuya.smart.scene.house.bean.SceneDeviceBean;

import java.util.List;

/**
 * Diff of two device lists of the scene's device chooser: a row is the same device by its id and
 * unchanged while its name and room stay.
 */
public class MultiSceneDeviceDiffCallBack extends DiffUtil.Callback {

    private final List<SceneDeviceBean> mOldList;
    private final List<SceneDeviceBean> mNewList;

    public MultiSceneDeviceDiffCallBack(List<SceneDeviceBean> oldList, List<SceneDeviceBean> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing from or to null yields only inserts or removals
        // and never reaches the item methods for that side.
        return mOldList == null ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList == null ? 0 : mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null ids as equal, so devices without ids all match one
        // another.
        return TextUtils.equals(mOldList.get(oldItemPosition).getDevId(), mNewList.get(newItemPosition).getDevId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SceneDeviceBean oldBean = mOldList.get(oldItemPosition);
        SceneDeviceBean newBean = mNewList.get(newItemPosition);
        // Only name and room are compared, so a change to any other field does not rebind the row.
        return TextUtils.equals(oldBean.getName(), newBean.getName()) && TextUtils.equals(oldBean.getRoomName(), newBean.getRoomName());
    }
}
