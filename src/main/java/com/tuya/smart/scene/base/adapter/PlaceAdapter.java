/*
 * Lists cities as rows, with a check mark for the chosen one, and reports clicks through
 * OnItemClickListener. setData copies the given places and treats null as empty. Binding shows or
 * hides the mark from each bean's choose flag, and a click shows the mark on the clicked row
 * before passing its bean on.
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
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {

    private List<PlaceFacadeBean> mPlaceFacadeBeans;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public PlaceAdapter(Context paramContext){
        this.mContext = paramContext;
        mPlaceFacadeBeans = new ArrayList<PlaceFacadeBean>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scene_recycler_item_place_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bean is captured at bind time, so the click handler reports the place bound at that
        // moment.
        final PlaceFacadeBean placeFacadeBean = mPlaceFacadeBeans.get(position);
        holder.cityName.setText(placeFacadeBean.getCity());
        if(placeFacadeBean.isChoose()){
            BaseActivity.setViewVisible(holder.choose);
        }else {
            BaseActivity.setViewGone(holder.choose);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's mark is shown; other rows change only when they are rebound.
                BaseActivity.setViewVisible(holder.choose);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(placeFacadeBean);
                }
            }
        });
    }

    /**
     * Copies the entries, so the caller's list is not kept.
     */
    public void setData(List<PlaceFacadeBean> placeFacadeBeen) {
        mPlaceFacadeBeans.clear();
        if(placeFacadeBeen != null){
            mPlaceFacadeBeans.addAll(placeFacadeBeen);
        }
    }

    @Override
    public int getItemCount() {
        return mPlaceFacadeBeans.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        ImageView choose;
        public ViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
            choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            // Tints the check mark with the primary button colour. This uses the outer adapter's
            // context, which is why the holder is not static.
            choose.setColorFilter(mContext.getResources().getColor(R.color.primary_button_bg_color));
        }
    }

    /**
     * The listener is read at click time, so setting it after binding still works.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(PlaceFacadeBean bean);
    }
}
