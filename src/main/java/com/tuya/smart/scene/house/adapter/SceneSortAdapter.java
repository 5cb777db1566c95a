/*
 * Lists scene names in a RecyclerView so they can be reordered. Pressing a row's sort handle
 * starts a drag on the SwipeMenuRecyclerView given to the constructor. updateData swaps in the
 * list to show, and getBean reads from it with a bounds check.
 */
package com.tuya.smart.scene.house.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SceneSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;

    private List<SmartSceneBean> mDataList;

    /**
     * Kept so that each row's touch handler can call startDrag on it.
     */
    private SwipeMenuRecyclerView mRecyclerView;

    public SceneSortAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    /**
     * A null list simply empties the adapter. The caller's list itself is shown, so a drag that
     * swaps the caller's list moves the rows here as well.
     */
    public void updateData(List<SmartSceneBean> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<SmartSceneBean>();
        notifyDataSetChanged();
    }

    public SmartSceneBean getBean(int pos) {
        // Returns null when pos is at or past the end; a negative pos still throws from
        // ArrayList.get.
        return mDataList.size() > pos ? mDataList.get(pos) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(mInflater.inflate(R.layout.scene_recycle_item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortViewHolder sortViewHolder = (SortViewHolder) holder;
        sortViewHolder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * An inner class rather than a static one, so it can reach mRecyclerView.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private TextView mSceneName;
        private ImageView mSortBtn;

        /**
         * Suppresses the lint warning for a touch listener that does not call performClick.
         */
        @SuppressLint("ClickableViewAccessibility")
        public SortViewHolder(View itemView) {
            super(itemView);
            mSceneName = itemView.findViewById(R.id.scene_name);
            mSortBtn = itemView.findViewById(R.id.sort_btn);
            mSortBtn.setOnTouchListener(this);
        }

        public void update(SmartSceneBean bean) {
            mSceneName.setText(bean.getName());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial press starts the drag. Returning false leaves the event unconsumed,
            // so other handling of the touch still runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mRecyclerView.startDrag(this);
            }
            return false;
        }
    }
}
