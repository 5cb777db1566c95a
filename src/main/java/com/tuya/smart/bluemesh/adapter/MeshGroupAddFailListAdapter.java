/*
 * Holds its own copy of a list of failed devices and shows each device's name in a plain one-line
 * row.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the devices that could not be added to or removed from a mesh group.
 */
public class MeshGroupAddFailListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DeviceBean> data = new ArrayList<>();

    public MeshGroupAddFailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rows are replaced, not appended, and the list is copied, so the caller can reuse its own
     * list afterwards.
     */
    public void setData(List<DeviceBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeviceBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is reset.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(getItem(position).getName());
        return row;
    }
}
