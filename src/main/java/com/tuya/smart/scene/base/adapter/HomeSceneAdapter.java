/*
 * Shows home scenes as equal-width cards in a RecyclerView, with the card width fixed once in the
 * constructor from the screen width. resetData replaces the backing list under a lock on that list
 * and then refreshes the whole view. Each bind fills a ViewHolder from its bean and attaches a
 * click handler that passes the holder and bean to whatever OnItemClickListener is set when the
 * click happens.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.HomeItemSceneUiBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSceneAdapter extends RecyclerView.Adapter<HomeSceneAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Owned by the adapter: resetData copies entries into it rather than keeping the caller's
     * list.
     */
    private List<HomeItemSceneUiBean> mHomeSceneBeen;
    private final int mWidth;
    private OnItemClickListener mItemClickListener;

    public HomeSceneAdapter(Context context) {
        mContext = context;
        mHomeSceneBeen = new ArrayList<>();

        DisplayMetrics outMetrics = TuyaUtil.getDisplayMetrics(mContext);
        // The usable width is the screen width minus 27 dp. Example: 1080 px at density 3 gives
        // 1080 - 81 = 999 px.
        int availableScreenWidth = outMetrics.widthPixels - TuyaUtil.dip2px(
                mContext, 27);
        //一行多少项
        int itemNums = countItemNums(context, availableScreenWidth);
        // Dividing by the count plus 0.5 fits that many whole cards plus half of one more. With
        // 999 px and 76 dp (228 px) cards, countItemNums returns 4 and each card is 999 / 4.5 =
        // 222 px. If less than 76 dp is available the count is 0, and the width becomes twice the
        // available width.
        mWidth = (int) (availableScreenWidth / (itemNums + 0.5));
    }

    /**
     * Counts how many whole 76 dp cards fit in width; integer division rounds down.
     */
    private static int countItemNums(Context context, int width) {
        int itemWidth = TuyaUtil.dip2px(context, 76);
        return width / itemWidth;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.scene_white_item_home, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The params exist because the view was inflated against the parent. The height fills the
        // row and the width is the precomputed card width.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = mWidth;
        return new ViewHolder(itemView);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeItemSceneUiBean bean = mHomeSceneBeen.get(position);
        holder.updateUi(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder, bean);
                }
            }
        });
    }

    @Override public int getItemCount() {
        return mHomeSceneBeen.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final ImageView littleIcon;
        public final TextView tvName;
        public final ImageView loadingView;
        public final ImageView completeView;
        public final FrameLayout button;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_bg);
            littleIcon = (ImageView) itemView.findViewById(R.id.iv_little_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
            completeView = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            button = (FrameLayout) itemView.findViewById(R.id.button);
        }

        /**
         * Only the small icon and the title are set here; the other views keep whatever the layout
         * gave them.
         */
        void updateUi(HomeItemSceneUiBean bean) {
            littleIcon.setImageResource(bean.getIconId());
            tvName.setText(bean.getTitle());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeSceneAdapter.ViewHolder holder, HomeItemSceneUiBean bean);
    }

    /**
     * 重新复制数据
     *
     * @param homeItemSceneUiBeen
     */
    public void resetData(ArrayList<HomeItemSceneUiBean> homeItemSceneUiBeen) {
        // Clearing and refilling under the list's own lock keeps other code that locks on it from
        // seeing a half-filled list. A null argument makes addAll throw after the list has already
        // been cleared. The view is notified after the lock is released.
        synchronized (mHomeSceneBeen) {
            mHomeSceneBeen.clear();
            mHomeSceneBeen.addAll(homeItemSceneUiBeen);
        }
        notifyDataSetChanged();
    }

}
