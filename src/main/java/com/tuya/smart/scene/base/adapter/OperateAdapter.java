/*
 * Shows a single-choice list of operations, with a check mark on the chosen row and dividers set
 * by each item's position mode. Every row shares one click listener. It reads the bean from the
 * row's tag, marks only beans equal to it as chosen, redraws the list and then reports the choice.
 * mChooseBean is written both by clicks and by binding any row whose bean is already chosen, and
 * getChooseBean returns it.
 */
package com.tuya.smart.scene.base.adapter;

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

public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * Holds the list passed to the constructor itself, so updateData's clear also empties the
     * caller's list. Passing that same list to updateData leaves it empty.
     */
    private List<OperateBean> mDataList;
    private OperateBean mChooseBean;
    private Context mContext;
    //选择回调接口
    private OnItemClickListener mOnItemClickListener;

    //view监听
    private View.OnClickListener mOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mChooseBean = (OperateBean) v.getTag();
            // The choice is made by equals, so every bean equal to the clicked one is marked
            // chosen.
            for (OperateBean bean: mDataList) {
                if(bean.equals(mChooseBean)){
                    bean.setChoose(true);
                }else {
                    bean.setChoose(false);
                }
            }
            notifyDataSetChanged();
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(mChooseBean);
            }
        }
    };

    public OperateAdapter(Context context,List<OperateBean> dataList){
        this.mContext = context;
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is replaced by a new one before copying; the rows are refreshed afterwards.
     */
    public void updateData(List<OperateBean> dataList){
        if(mDataList != null){
            mDataList.clear();
        }else {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener paramListener){
        mOnItemClickListener = paramListener;
    }

    public OperateBean getChooseBean(){
        return mChooseBean;
    }

    @Override
    public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OperateViewHolder holder =
                new OperateViewHolder(mLayoutInflater.inflate(R.layout.scene_operate_list_item,parent,false),mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        holder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null? 0 : mDataList.size();
    }

    class OperateViewHolder extends RecyclerView.ViewHolder {

        private View contentView;

        private TextView tvTitle;
        private ImageView ivChoose;
        private View topLine;
        private View middleLine;

        /**
         * The shared listener is attached once here. The row's tag, set on each bind, tells the
         * listener which bean was clicked.
         */
        public OperateViewHolder(View itemView,View.OnClickListener onClickListener) {
            super(itemView);
            this.contentView = itemView;
            contentView.setOnClickListener(onClickListener);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            ivChoose.setColorFilter(mContext.getResources().getColor(R.color.primary_button_bg_color));

            topLine = itemView.findViewById(R.id.menu_list_divider_start);
            middleLine = itemView.findViewById(R.id.menu_list_divider_mid);
        }

        /**
         * 根据相应数据更新ui
         * @param paramBean
         */
        public void update(OperateBean paramBean){
            contentView.setTag(paramBean);
            tvTitle.setText(paramBean.getTitle());

            // Binding a chosen bean also records it as the current choice, so getChooseBean
            // returns it even before any click.
            if(paramBean.isChoose()){
                mChooseBean = paramBean;
                ivChoose.setVisibility(View.VISIBLE);
            }else {
                ivChoose.setVisibility(View.INVISIBLE);
            }

            //根据位置模式显示分割线
            switch (paramBean.getLocationMode()){
                // 起始位置
                case 0:
                    // Mode 0 shows only the top divider and mode 1 only the middle one. Any other
                    // mode leaves both dividers as the recycled row last had them.
                    topLine.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.GONE);
                    break;

                // 中间位置
                case 1:
                    topLine.setVisibility(View.GONE);
                    middleLine.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    public interface OnItemClickListener{
        void onItemClick(OperateBean paramBean);
    }

}
