/*
 * Backs a RecyclerView list of scanned devices. updateData replaces the whole list and redraws
 * every row. Each DeviceViewHolder shows a device name and keeps the device's bean as a tag on its
 * add view; a tap on that view hands the bean to the OnDeviceItemClick listener. A partial bind
 * with a Bundle payload only rewrites the name, so the rest of the row stays as it was. The
 * listener field is read at click time, so setting it after rows exist still takes effect.
 */
package com.tuya.smart.bleconfig.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙扫描 到设备 adapter
 */

public class BLEDeviceAdapter extends RecyclerView.Adapter<BLEDeviceAdapter.DeviceViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private OnDeviceItemClick mOnDeviceItemClick;
    private List<ScanDeviceBean> mData;

    /**
     * One listener object is shared by every row, so it finds the tapped device from the view's
     * tag rather than from a position; with no listener set, taps are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnDeviceItemClick != null) {
                ScanDeviceBean bean = (ScanDeviceBean) v.getTag();
                mOnDeviceItemClick.onItemClick(bean);
            }
        }
    };


    public BLEDeviceAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    public void setOnDeviceItemClick(OnDeviceItemClick mOnDeviceItemClick) {
        this.mOnDeviceItemClick = mOnDeviceItemClick;
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, so later
     * changes to the argument show only after the next call; a null argument throws in addAll.
     */
    public void updateData(List<ScanDeviceBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy: editing it changes what the adapter holds without
     * notifying the RecyclerView.
     */
    public List<ScanDeviceBean> getCurrentData() {
        return mData;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceViewHolder holder = new DeviceViewHolder(mLayoutInflater.inflate(R.layout.bleconfig_list_item_ble_device, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position, List<Object> payloads) {
        // Payload path for partial updates: only the first payload is read, it must be a Bundle,
        // and its "key_device_name" entry becomes the title; with no payloads the full bind runs
        // instead.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            /**
             * 如果只是改变了更新了 device name
             * 就要刷新之
             */
            Bundle bundle = (Bundle) payloads.get(0);
            String deviceName = bundle.getString("key_device_name");
            holder.updateDeviceName(deviceName);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvAdd;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_ble_add);
            // The listener is attached once per holder, not on each bind, which is why the current
            // bean travels through the view tag set in update().
            tvAdd.setOnClickListener(mOnClickListener);
        }

        public void updateDeviceName(String deviceName) {
            tvTitle.setText(deviceName);
        }

        public void update(ScanDeviceBean devBean){
            itemView.setTag(devBean);
            tvTitle.setText(devBean.getName() == null ? "null": devBean.getName());
            // The add view's tag is the one the click listener reads, so only taps on that view,
            // not elsewhere in the row, reach OnDeviceItemClick.
            tvAdd.setTag(devBean);
        }
    }

    public interface OnDeviceItemClick {
        void onItemClick(ScanDeviceBean deviceBean);
    }



}
