/*
 * Shows the users a device is shared with as RecyclerView rows, each with a user name, a remark
 * name and an icon, and passes taps and long presses to listeners set by the host. The adapter
 * reads from the list given to its constructor, and setData rewrites that same list, so the caller
 * and the adapter share one list. Both listeners must be set before any row is tapped, because the
 * row handlers call them without a null check.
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

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.R;
import com.syteno.stencil.global.FrescoManager;

import java.util.List;

public class DevShareEditAdapter extends RecyclerView.Adapter<DevShareEditAdapter.DevShareEditViewHolder> {

    private final Context mContext;
    /**
     * This is the constructor's list itself: setData clears and refills it in place rather than
     * replacing it.
     */
    private final List<SharedUserInfoBean> mPersonList;

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public DevShareEditAdapter(Context context, List<SharedUserInfoBean> personBeanList) {
        mContext = context;
        mPersonList = personBeanList;
    }

    @Override
    public DevShareEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.personal_recycle_item_dev_share_edit, parent, false);
        return new DevShareEditViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(DevShareEditViewHolder holder, int position) {
        // Both row handlers are set again on every bind and replace those from an earlier row, so
        // a recycled holder always reports the bean it now shows.
        final SharedUserInfoBean personBean = mPersonList.get(position);
        // The user name goes into the phone-number view, and the remark name goes into the
        // user-name view.
        holder.mPhoneNumberView.setText(personBean.getUserName());
        holder.mUsernameView.setText(personBean.getRemarkName());
        // With no icon URL, the default drawable is set explicitly so that a recycled row does not
        // keep the previous user's picture.
        if (!TextUtils.isEmpty(personBean.getIconUrl())) {
            FrescoManager.getInstance().load(personBean.getIconUrl(), holder.mUserIconView);
        } else {
            holder.mUserIconView.setImageResource(R.drawable.personal_user_icon_default );
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, personBean);
            }
        });
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemLongClickListener.onItemLongClick(v, personBean);
                // Returning true consumes the long press, so the view does not also handle it as a
                // normal click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    /**
     * Copies the given items into the shared list, and null leaves it empty. It does not notify
     * the RecyclerView, so the caller must call a notify method afterwards.
     */
    public void setData(List<SharedUserInfoBean> data) {
        mPersonList.clear();
        if (data != null) {
            mPersonList.addAll(data);
        }
    }

    /**
     * Returns the live list, not a copy, so changes to it show up on the next bind.
     */
    public List<SharedUserInfoBean> getData() {
        return mPersonList;
    }

    static class DevShareEditViewHolder extends RecyclerView.ViewHolder {
        final TextView mUsernameView;
        final TextView mPhoneNumberView;
        final ImageView mUserIconView;
        final View view;

        DevShareEditViewHolder(View itemView) {
            super(itemView);
            mUsernameView = (TextView) itemView.findViewById(R.id.user_name);
            mPhoneNumberView = (TextView) itemView.findViewById(R.id.tv_phone_number);
            mUserIconView = (ImageView) itemView.findViewById(R.id.iv_head_icon);
            view = itemView;
        }
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SharedUserInfoBean bean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, SharedUserInfoBean bean);
    }
}
