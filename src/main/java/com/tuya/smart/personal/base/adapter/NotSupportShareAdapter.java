/*
 * Lists devices that cannot be shared, each with an icon, a name, and its home and room. The room
 * line is built from whichever names are present. When there is no home name, the row hides the
 * normal name and room views and shows the name in a separate backup view instead. setData refills
 * the list given to the constructor, which the caller and the adapter share.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.NotSupportShareBean;
import com.syteno.stencil.global.FrescoManager;

import java.util.List;

public class NotSupportShareAdapter extends RecyclerView.Adapter<NotSupportShareAdapter.NotSupportShareViewHolder> {

    private Context mContext;
    private final List<NotSupportShareBean> mBeanList;

    public NotSupportShareAdapter(Context context, List<NotSupportShareBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @NonNull
    @Override
    public NotSupportShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.personal_recycler_not_support_share_list, parent, false);
        NotSupportShareViewHolder NotSupportShareViewHolder = new NotSupportShareViewHolder(inflate);

        return NotSupportShareViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NotSupportShareViewHolder holder, int position) {
        holder.itemView.setTag(position);
        NotSupportShareBean bean = mBeanList.get(position);
        FrescoManager.getInstance().load(bean.getIconUrl(), holder.mIconView);
        // The name and room views are made visible again, and the backup name view hidden, on
        // every bind, because the fallback branch below changes them on a recycled row.
        holder.mNameView.setVisibility(View.VISIBLE);
        holder.mRoomView.setVisibility(View.VISIBLE);
        holder.mNameBakView.setVisibility(View.GONE);
        holder.mNameView.setText(bean.getName());
        // Example: home "Home A" and room "Kitchen" give "Home A  Kitchen" with two spaces, and
        // "Home A" with an empty room gives just "Home A". A room with no home falls through to
        // the else branch, so the room name is not shown.
        if(!TextUtils.isEmpty(bean.getBelongHomeName()) && !TextUtils.isEmpty(bean.getBelongRoomName())){
            holder.mRoomView.setText(bean.getBelongHomeName() + "  " + bean.getBelongRoomName());
        } else if(!TextUtils.isEmpty(bean.getBelongHomeName())) {
            holder.mRoomView.setText(bean.getBelongHomeName());
        } else {
            // With no home name, the name and room views are hidden and only the backup name view
            // shows the name. The backup view is hidden again on rebind.
            holder.mNameView.setVisibility(View.GONE);
            holder.mRoomView.setVisibility(View.GONE);
            holder.mNameBakView.setVisibility(View.VISIBLE);
            holder.mNameBakView.setText(bean.getName());
        }
    }

    /**
     * Refills the shared list without notifying the RecyclerView, so the caller must refresh the
     * view. A null argument leaves the list empty.
     */
    public synchronized void setData(List<NotSupportShareBean> data) {
        mBeanList.clear();
        if(data != null) {
            mBeanList.addAll(data);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NotSupportShareBean> getData() {
        return mBeanList;
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    static class NotSupportShareViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mNameBakView;
        final ImageView mIconView;
        final TextView mRoomView;

        NotSupportShareViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_devs_name);
            mIconView = (ImageView) itemView.findViewById(R.id.iv_devs_icon);
            mRoomView = (TextView) itemView.findViewById(R.id.tv_devs_room);
            mNameBakView = (TextView) itemView.findViewById(R.id.tv_devs_name_bak);
        }
    }
}
