/*
 * Adapter that draws share-device rows from a Mist template and passes taps on devices not yet
 * shared to a listener. Every row view is built from the first model in mMistModelList. Binding
 * pushes the row's bean and an end flag into that item's controller. setData replaces the whole
 * list and redraws every row. calcDiffResult gives a DiffUtil result that matches rows by device
 * id and compares their contents with equals. The click listener must be set before any not-shared
 * row is tapped, because the tap handler calls it without a null check.
 */
package com.tuya.smart.personal.mist.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.mist.bean.ShareDeviceUIBean;
import com.syteno.stencil.adapter.BaseDeviceListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDeviceListAdapter extends BaseDeviceListAdapter<ShareDeviceUIBean, ShareDeviceListAdapter.ViewHolder> {
    /**
     * Each holder keeps one state map and refills it on every bind, so no map is allocated per
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private Map mUpdateState = new HashMap();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Clearing the map first stops keys from an earlier bind from reaching the template. "end"
         * is true only for the last row: with 5 items, position 4 gets true and positions 0 to 3
         * get false.
         */
        private void update(ShareDeviceUIBean itemData, int position) {
            MistItem item = (MistItem) itemView.getTag();
            mUpdateState.clear();
            mUpdateState.put("data", itemData);

            if (position == getItemCount() - 1) {
                mUpdateState.put("end", true);
            } else {
                mUpdateState.put("end", false);
            }

            item.getController().updateState(mUpdateState);
        }
    }

    /**
     * This stays null until setOnItemClickListener is called. The click handler in
     * onBindViewHolder dereferences it.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public ShareDeviceListAdapter(Context activity, List<String> nameList, long roomId) {
        super(activity, nameList, roomId);
    }

    /**
     * The first argument is the old list and the second is the new one. Passing true lets DiffUtil
     * detect moved items as well.
     */
    @Override
    public DiffUtil.DiffResult calcDiffResult(List<ShareDeviceUIBean> list, List<ShareDeviceUIBean> list1) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(list, list1), true);

        return diffResult;
    }

    /**
     * ShareDeviceUIBean does not override equals. Two rows with the same devId therefore count as
     * unchanged only when they are the same instance.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private final List<ShareDeviceUIBean> mOldDatas, mNewDatas;

        public DiffCallback(List<ShareDeviceUIBean> oldDatas, List<ShareDeviceUIBean> newDatas) {
            mOldDatas = oldDatas;
            mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas.size();
        }

        @Override
        public int getNewListSize() {
            return mNewDatas.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // The old item's devId must not be null, because equals is called on it.
            return mOldDatas.get(oldItemPosition).getDevId()
                    .equals(mNewDatas.get(newItemPosition).getDevId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldDatas.get(oldItemPosition).equals(mNewDatas.get(newItemPosition));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {

    }

    /**
     * The list is copied into mData and then fully redrawn, so no diff is used on this path.
     */
    @Override
    public void setData(List<ShareDeviceUIBean> devices) {
        mData.clear();
        mData.addAll(devices);
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row uses the same template model.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MistItem mistItem = generateMistItem(mMistModelList.get(0));
        View view = generateView(parent, mistItem);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShareDeviceUIBean deviceUIBean = mData.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on devices already shared do nothing. Only unshared devices reach the
                // listener.
                if (!deviceUIBean.isHasShared()) {
                    mOnItemClickListener.onDeviceClick(v, deviceUIBean);
                }
            }
        });

        holder.update(deviceUIBean, position);
    }

    /**
     * Receives the tapped view and the bean of an unshared device.
     */
    public interface OnItemClickListener {
        void onDeviceClick(View view, ShareDeviceUIBean bean);
    }
}
