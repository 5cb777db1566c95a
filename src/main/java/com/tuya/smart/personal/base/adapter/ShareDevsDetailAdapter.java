/*
 * Binds a list of shared-device beans to RecyclerView rows showing an icon and a name. In one mode
 * a row also shows a home/room line; in the other it shows a single fallback name view. The
 * constructor fixes the mode from shareType. onBindViewHolder stores each row's adapter position
 * as the item view's tag, and this adapter is the long-click listener for every row, reading that
 * tag back to report the position. The list passed in is the one the adapter holds: setData clears
 * and refills it in place, and getData returns it.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.SharedDevicesInfoBean;
import com.syteno.stencil.global.FrescoManager;

import java.util.List;

public class ShareDevsDetailAdapter extends RecyclerView.Adapter<ShareDevsDetailAdapter.DevShareDetailViewHolder> implements View.OnLongClickListener {

    /**
     * Held by reference and changed in place by setData, so the caller's list and this adapter's
     * list are the same object.
     */
    private final List<SharedDevicesInfoBean> mFacadeBeanList;

    private Context mContext;

    public interface OnItemClickListener{
        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Set once in the constructor; picks which visibility branch onBindViewHolder uses for every
     * row.
     */
    private boolean isShareReceive = false;

    public ShareDevsDetailAdapter(Context context, List<SharedDevicesInfoBean> facadeBeanList, int shareType) {
        mContext = context;
        mFacadeBeanList = facadeBeanList;
        // Only a shareType of exactly 101 switches to the received layout; any other value keeps
        // the home/room layout.
        if (shareType == 101) {
            isShareReceive = true;
        }
    }

    @Override
    public ShareDevsDetailAdapter.DevShareDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.personal_recycle_item_device_share, parent, false);
        ShareDevsDetailAdapter.DevShareDetailViewHolder viewHolder = new ShareDevsDetailAdapter.DevShareDetailViewHolder(rootView);
        // One listener object serves all rows, so the clicked row's position has to come from the
        // view tag set in onBindViewHolder.
        rootView.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShareDevsDetailAdapter.DevShareDetailViewHolder holder, int position) {
        // The tag is reset on every bind, so a recycled view reports its current position;
        // onLongClick casts it back to Integer.
        holder.itemView.setTag(position);

        SharedDevicesInfoBean shareDevsBean = mFacadeBeanList.get(position);

        FrescoManager.getInstance().load(shareDevsBean.getIconUrl(), holder.mIconView);

        // Both branches set every visibility explicitly because a recycled holder keeps whatever
        // the previous bind left visible.
        if (isShareReceive) {
            holder.mNameView.setVisibility(View.GONE);
            holder.mRoomView.setVisibility(View.GONE);
            holder.mNameBakView.setVisibility(View.VISIBLE);
            holder.mNameBakView.setText(shareDevsBean.getName());
        } else {
            holder.mNameView.setVisibility(View.VISIBLE);
            holder.mRoomView.setVisibility(View.VISIBLE);
            holder.mNameBakView.setVisibility(View.GONE);
            holder.mNameView.setText(shareDevsBean.getName());
            // For example, home "A" with room "B" gives "A  B" (two spaces), and home "A" with no
            // room gives "A". With no home name the row falls back to the single-name view, even
            // if a room name exists.
            if (!TextUtils.isEmpty(shareDevsBean.getBelongHomeName()) && !TextUtils.isEmpty(shareDevsBean.getBelongRoomName())){
                holder.mRoomView.setText(shareDevsBean.getBelongHomeName() + "  " + shareDevsBean.getBelongRoomName());
            } else if (!TextUtils.isEmpty(shareDevsBean.getBelongHomeName())) {
                holder.mRoomView.setText(shareDevsBean.getBelongHomeName());
            } else {
                holder.mNameView.setVisibility(View.GONE);
                holder.mRoomView.setVisibility(View.GONE);
                holder.mNameBakView.setVisibility(View.VISIBLE);
                holder.mNameBakView.setText(shareDevsBean.getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFacadeBeanList.size();
    }

    /**
     * Synchronized on the adapter instance. A null argument just leaves the list empty. No notify
     * call is made here, so the RecyclerView redraws only after the caller notifies it.
     */
    public synchronized void setData(List<SharedDevicesInfoBean> data) {
        mFacadeBeanList.clear();
        if (data != null) {
            mFacadeBeanList.addAll(data);
        }
    }

    public List<SharedDevicesInfoBean> getData() {
        return mFacadeBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v, (Integer) v.getTag());
        }
        // Returning false leaves the long click unconsumed, so other handling on the view can
        // still run.
        return false;
    }

    static class DevShareDetailViewHolder extends RecyclerView.ViewHolder {

        final TextView mNameView;
        final ImageView mIconView;
        final TextView mRoomView;
        final TextView mNameBakView;

        DevShareDetailViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_share_devs_name);
            mIconView = (ImageView) itemView.findViewById(R.id.iv_share_devs_icon);
            mRoomView = (TextView) itemView.findViewById(R.id.tv_share_devs_room);
            mNameBakView = (TextView) itemView.findViewById(R.id.tv_devs_name);
        }
    }
}
