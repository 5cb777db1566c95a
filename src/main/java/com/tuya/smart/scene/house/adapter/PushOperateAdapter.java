/*
 * Lists OperateBean options in a RecyclerView, where each row shows a title, a check mark and
 * divider lines. Every row shares one click listener. That listener reads the bound bean from the
 * row's tag, reports it, flips the choose flag of every bean with the same key, and then redraws
 * all rows. mChooseBean holds the bean last tapped, or the last chosen bean met while binding.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

public class PushOperateAdapter extends RecyclerView.Adapter<PushOperateAdapter.PushOperateViewHolder> {

    private Context mContext;
    private List<OperateBean> mDataList;
    private final LayoutInflater mLayoutInflater;
    private OperateBean mChooseBean;
    private OnItemClickListener mOnItemClickListener;

    public PushOperateAdapter(Context context, List<OperateBean> list) {
        this.mContext = context;
        // The list is kept by reference, so updateData clears and refills the caller's own list.
        this.mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void updateData(List<OperateBean> list) {
        if (mDataList != null) {
            mDataList.clear();
        } else {
            // A null list is replaced by a new one, so updateData works even when the constructor
            // received null.
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list, which reflects the choose flags as toggled by taps.
     */
    public List<OperateBean> getDataBean() {
        return mDataList;
    }

    @Override
    public PushOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same listener instance, which tells rows apart by the tag set in
        // update.
        return new PushOperateViewHolder(mLayoutInflater.inflate(R.layout.scene_operate_push_list_item, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(PushOperateViewHolder holder, int position) {
        holder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // update sets the tag on every bind, so the tag always holds the bean the row
            // currently shows.
            mChooseBean = (OperateBean) v.getTag();
            if (mOnItemClickListener != null) {
                // The listener runs before the toggle below, so it sees the bean's choose state as
                // it was before the tap.
                mOnItemClickListener.onItemClick(mChooseBean);
            }
            for (OperateBean bean : mDataList) {
                // Matching is by key, so every bean sharing the tapped key flips together. The
                // tapped bean's key must be non-null.
                if (bean.getKey().equals(mChooseBean.getKey())) {
                    bean.setChoose(!bean.isChoose());
                }
            }
            notifyDataSetChanged();
        }
    };

    class PushOperateViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private TextView tvTitle;
        private ImageView ivChoose;
        private View topLine;
        private View middleLine;
        public PushOperateViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            contentView = itemView;
            contentView.setOnClickListener(listener);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            topLine = (View) itemView.findViewById(R.id.menu_list_divider_start);
            middleLine = (View) itemView.findViewById(R.id.menu_list_divider_mid);
        }

        public void update(OperateBean bean) {
            contentView.setTag(bean);
            tvTitle.setText(bean.getTitle());
            if (bean.isChoose()) {
                // Binding a chosen row overwrites mChooseBean, so after a full redraw it ends on
                // the last chosen bean in bind order.
                mChooseBean = bean;
                ivChoose.setImageResource(R.drawable.uispecs_svg_checked);
                int color = mContext.getResources().getColor(R.color.primary_button_bg_color);
                ivChoose.setColorFilter(color);
            } else {
                ivChoose.setImageResource(R.drawable.uispecs_svg_unchecked);
                ivChoose.setColorFilter(0);
            }

            // Mode 0 shows the top divider and mode 1 shows the middle divider. Any other mode
            // leaves both dividers as the reused view had them.
            switch (bean.getLocationMode()) {
                case 0:
                    topLine.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.GONE);
                    break;
                case 1:
                    topLine.setVisibility(View.GONE);
                    middleLine.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }
}
