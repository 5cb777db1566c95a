/*
 * Shows scene devices in a RecyclerView whose rows are generated from Mist templates taken from
 * the base adapter. onCreateViewHolder picks a template, and onBindViewHolder pushes a state map
 * into the row's MistItem controller. That map holds the bean and whether the row is last. If the
 * data is a single entry with devId "-1", the second template is used; otherwise the first is
 * used. Row taps hand the bean to the listener, and list diffs come from
 * MultiSceneDeviceDiffCallBack.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.utils.MultiSceneDeviceDiffCallBack;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.syteno.stencil.adapter.BaseDeviceListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDeviceListAdapter extends BaseDeviceListAdapter<SceneDeviceBean, SceneDeviceListAdapter.ViewHolder> {

    private OnItemClickListener mListener;
    private MistItem mMistItem;

    public SceneDeviceListAdapter(Context activity, List<String> modeList, long homeId) {
        super(activity, modeList, homeId);
        Log.i("SSSSSSROOMID", "" + homeId);
    }

    /**
     * The presenter passed in is ignored.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {
    }


    @Override
    public void setData(List<SceneDeviceBean> data) {
        // Replaces all contents and redraws every row without running a diff.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public SceneDeviceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The template is chosen from the data at creation time. For example, a list of exactly
        // one bean with devId "-1" uses mMistModelList.get(1), while any other list uses get(0).
        // Holders that already exist keep their template.
        if(mData.size() == 1 && "-1".equals(mData.get(0).getDevId())) {
            mMistItem = generateMistItem(mMistModelList.get(1));
        } else {
            mMistItem = generateMistItem(mMistModelList.get(0));
        }

        return new SceneDeviceListAdapter.ViewHolder(generateView(parent, mMistItem));
    }

    @Override
    public void onBindViewHolder(final SceneDeviceListAdapter.ViewHolder holder, final int position) {
        holder.update(mData.get(position), position);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The bean is read from mData when the click happens, at the position this
                    // holder was bound to.
                    mListener.onItemClick(mData.get(position));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private Map mUpdateState = new HashMap();

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }

        private void update(SceneDeviceBean sceneDeviceBean, int position) {
            // Relies on the item view's tag holding the MistItem whose controller receives the
            // state.
            MistItem mistItem = (MistItem) itemView.getTag();
            mUpdateState.clear();
            mUpdateState.put("data", sceneDeviceBean);
            // "end" is true only for the last row; for example, with 4 items, position 3 gets
            // true.
            if(position == getItemCount() - 1) {
                mUpdateState.put("end", true);
            } else {
                mUpdateState.put("end", false);
            }
            mistItem.getController().updateState(mUpdateState);
        }
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<SceneDeviceBean> oldDatas, List<SceneDeviceBean> newDatas) {
        // The diff compares the old and new device lists through MultiSceneDeviceDiffCallBack.
        return DiffUtil.calculateDiff(new MultiSceneDeviceDiffCallBack(oldDatas, newDatas));
    }

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean sceneBean);
    }

    public void setOnItemClickListener(SceneDeviceListAdapter.OnItemClickListener l) {
        this.mListener = l;
    }
}
