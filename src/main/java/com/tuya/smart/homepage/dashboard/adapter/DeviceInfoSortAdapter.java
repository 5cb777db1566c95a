/*
 * Binds dashboard beans for the sortable list: the room and name, the value, an optional unit, and
 * an icon loaded from a URI, with a default drawable as fallback. updateData refills the held list
 * in place, while setMDataList replaces the reference so the owning activity can share its own
 * list with the adapter.
 */
package com.tuya.smart.homepage.dashboard.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class DeviceInfoSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<DashBoardBean> mDataList;

    public ArrayList<DashBoardBean> getmDataList() {
        return mDataList;
    }

    public void setMDataList(ArrayList<DashBoardBean> mDataList) {
        this.mDataList = mDataList;
    }

    public DeviceInfoSortAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    public void updateData(ArrayList<DashBoardBean> dataList) {
        // Cleared in place, so whatever list instance is currently held is reused.
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.homepage_recycle_item_device_info_sort, parent, false);
        SortViewHolder viewHolder = new SortViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SortViewHolder instances.
        SortViewHolder sortViewHolder = (SortViewHolder) holder;
        sortViewHolder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {

        private TextView mDeviceName;
        private TextView mDeviceValue;
        private TextView mDeviceUnit;
        private SimpleDraweeView mDeviceIcon;
        private float mDefaultValueSize;

        public SortViewHolder(View itemView) {
            super(itemView);
            mDeviceName = (TextView) itemView.findViewById(R.id.tv_device_sort_name);
            mDeviceValue = (TextView) itemView.findViewById(R.id.tv_device_sort_value);
            mDeviceUnit = (TextView) itemView.findViewById(R.id.tv_device_sort_unit);
            mDeviceIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_device_sort_icon);
            // The layout's value text size is saved once, in px, so that a recycled holder can
            // restore it after showing a unit-less row at the name's size.
            mDefaultValueSize = mDeviceValue.getTextSize();
        }

        public void update(DashBoardBean bean) {
            // Room and name are separated by a single space.
            mDeviceName.setText(bean.getRoomName() + " " + bean.getName());
            mDeviceValue.setText(bean.getValue());
            // An empty unit hides the unit view and sizes the value like the name; a null unit
            // throws here. A non-empty unit shows the unit view and restores the value size.
            if (bean.getUnit().equals("")) {
                mDeviceUnit.setVisibility(View.GONE);
                mDeviceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeviceName.getTextSize());
            } else {
                mDeviceUnit.setVisibility(View.VISIBLE);
                mDeviceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultValueSize);
                mDeviceUnit.setText(bean.getUnit());
            }

            // A null icon sets the default here, then getIcon().equals below throws
            // NullPointerException, and the catch sets the default again.
            if (bean.getIcon() == null) {
                mDeviceIcon.setImageResource(R.drawable.homepage_ty_item_dp_icon);
            }

            // The catch also covers failures from Uri.parse or from loading the URI, and any of
            // them falls back to the default drawable.
            try {
                // An empty icon string means no icon, so the default drawable is used.
                if (!bean.getIcon().equals("")) {
                    Uri uri = Uri.parse(bean.getIcon());
                    mDeviceIcon.setImageURI(uri);
                } else {
                    mDeviceIcon.setImageResource(R.drawable.homepage_ty_item_dp_icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mDeviceIcon.setImageResource(R.drawable.homepage_ty_item_dp_icon);
            }
        }
    }
}
