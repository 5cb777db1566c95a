/*
 * A RecyclerView adapter for integration entries, with an optional header view at position 0.
 * After addHeaderView stores a header, getItemViewType reports the header type for position 0 and
 * getItemCount adds one. onCreateViewHolder then wraps the stored header view instead of inflating
 * a row layout. The bean list is held by reference, and setData refills it in place.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.List;

public class ThirdIntegrationAdapter extends RecyclerView.Adapter<ThirdIntegrationAdapter.ThirdIntegrationViewHolder> {

    private final Context mContext;
    private final List<ThirdIntegrationBean> mBeanList;
    /**
     * View type codes: 0 is a normal row and 1 is the header. Without a header, every position is
     * type 0.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private OnItemClickListener mOnItemClickListener;
    private View mHeaderView;

    public ThirdIntegrationAdapter(Context context, List<ThirdIntegrationBean> integrationBeanList) {
        mContext = context;
        mBeanList = integrationBeanList;
    }

    @NonNull
    @Override
    public ThirdIntegrationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ThirdIntegrationViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            // The same stored header view is wrapped rather than a new view being inflated.
            viewHolder = new ThirdIntegrationViewHolder(mHeaderView);
        } else {
            // Passing parent with attachToRoot false lets the row take its layout params from the
            // parent, and RecyclerView attaches the row itself.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.personal_recycle_item_third_integration, parent, false);
            viewHolder = new ThirdIntegrationViewHolder(rootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdIntegrationViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return ITEM_TYPE_NORMAL;
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    /**
     * Turns an adapter position into a bean index by skipping the header. With a header, position
     * 3 maps to index 2; without one, positions map unchanged.
     */
    private int getRealItemPosition(int position) {
        return (mHeaderView == null) ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, 4 beans plus a header gives 5; with no header it gives 4.
        int count = mBeanList.size();
        if (mHeaderView != null) count++;
        return count;
    }


    static class ThirdIntegrationViewHolder extends RecyclerView.ViewHolder {

        private CardView mCardView;
        private TextView mDevList;
        private View mIntegrationEmpty;
        private TextView mIntegrationTipView;
        private ImageView integrationIconView;
        private TextView mIntegrationListBtnView;
        private View mIntegrationListView;
        private ImageView mIntegrationEmptyImageView;

        /**
         * The same holder class wraps both the header and the rows. Any id not present in the
         * given view leaves its field null, because findViewById returns null.
         */
        public ThirdIntegrationViewHolder(View itemView) {
            super(itemView);

            mCardView = (CardView) itemView.findViewById(R.id.td_integration);
            mDevList = (TextView) itemView.findViewById(R.id.tv_integration_device_list);
            mIntegrationEmpty = itemView.findViewById(R.id.ll_integration_dev_list_empty);
            mIntegrationListView = itemView.findViewById(R.id.ll_integration_list);
            mIntegrationTipView = (TextView) itemView.findViewById(R.id.tv_integration_list_tip);
            mIntegrationListBtnView = (TextView) itemView.findViewById(R.id.tv_integration_list_btn);
            integrationIconView = (ImageView) itemView.findViewById(R.id.ll_integration_image);
            mIntegrationEmptyImageView = (ImageView) itemView.findViewById(R.id.lv_integration_dev_empty);


        }


    }

    public interface OnItemClickListener {


    }

    /**
     * notifyItemInserted(0) tells the RecyclerView a new item appeared at the top, so existing
     * rows shift down by one.
     */
    public void addHeaderView(View headerView) {

        mHeaderView = headerView;
        notifyItemInserted(0);

    }

    /**
     * Synchronized on the adapter. A null argument leaves the list empty, and nothing is notified,
     * so the caller must refresh the view.
     */
    public synchronized void setData(List<ThirdIntegrationBean> data) {
        mBeanList.clear();
        if (data != null) {
            mBeanList.addAll(data);
        }
    }

    public List<ThirdIntegrationBean> getData() {
        return mBeanList;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }

}
