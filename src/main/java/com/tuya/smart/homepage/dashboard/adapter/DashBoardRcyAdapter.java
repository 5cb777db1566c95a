/*
 * Binds dashboard beans into rows that show the room plus name, the value and the unit, and caps
 * each row's width at a third of the usable screen width. updateData copies the caller's list into
 * the adapter's own list. A click listener set through setOnRecyclerViewListener is attached to
 * rows as they are bound.
 */
package com.tuya.smart.homepage.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

import unnamed.DensityUtil2;
import unnamed.SpeechLayoutConfig;

public class DashBoardRcyAdapter extends RecyclerView.Adapter<DashBoardRcyAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter and never replaced; only updateData changes its contents.
     */
    private ArrayList<DashBoardBean> mDataList;
    private Context context;
    private OnRecyclerViewListener onRecyclerViewListener;

    public DashBoardRcyAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    public void updateData(ArrayList<DashBoardBean> dataList) {
        mDataList.clear();
        // A null argument leaves the adapter empty instead of failing.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.homepage_recycle_item_dashboard_devinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.update(mDataList.get(position));
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (onRecyclerViewListener != null) {
            holder.itemDashBoardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after items shift.
                    int pos = holder.getLayoutPosition();
                    onRecyclerViewListener.onItemClick(holder.itemDashBoardLayout, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemDashBoardName;
        TextView itemDashBoardValue;
        TextView itemDashBoardUnit;
        LinearLayout itemDashBoardLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            itemDashBoardName = (TextView) itemView.findViewById(R.id.tv_dashboard_name);
            itemDashBoardUnit = (TextView) itemView.findViewById(R.id.tv_dashboard_unit);
            itemDashBoardValue = (TextView) itemView.findViewById(R.id.tv_dashboard_value);
            itemDashBoardLayout = (LinearLayout) itemView.findViewById(R.id.ll_dashboard_item);

        }

        public void update(DashBoardBean bean) {

            // Room and name are joined with no separator.
            itemDashBoardName.setText(bean.getRoomName() + bean.getName());
            // Appending "" turns any value into text; a null value shows as "null".
            itemDashBoardValue.setText(bean.getValue() + "");
            itemDashBoardUnit.setText(bean.getUnit());


            // Both specs are UNSPECIFIED, so measuring returns the row's natural width with no
            // constraint from the parent.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            itemDashBoardLayout.measure(w, h);
            int width = itemDashBoardLayout.getMeasuredWidth();


            // Converted to dp so it can be compared with the screen width, which is in dp.
            int widthDp = DensityUtil2.px2dp(context, width);

            ViewGroup.LayoutParams layoutParams = itemDashBoardLayout.getLayoutParams();

            int screenDp = DensityUtil2.getScreenWidthDp(context);

            SpeechLayoutConfig config = new SpeechLayoutConfig(context);
            // The usable width is the screen width minus the offset from SpeechLayoutConfig.
            screenDp = screenDp - config.getOffset();
            int number = 3;
            // Example: a 360dp screen with an offset of 30 gives 330 / 3 = 110dp, using integer
            // division. A row that measures 140dp is set to 110dp, converted back to px.
            int mod = screenDp / number;
            if (widthDp > mod) {
                // Rows are only narrowed, never widened; narrower rows keep their existing layout
                // width.
                layoutParams.width = DensityUtil2.dp2px(context, mod);
            }
            itemDashBoardLayout.setLayoutParams(layoutParams);
        }

    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {

        /**
         * postion is the row's layout position at the time of the click.
         */
        void onItemClick(View view, int postion);
    }
}
