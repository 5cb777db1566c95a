/*
 * Feeds a ListView with device types, showing each type's icon from its URL and its name. The
 * divider under a row is hidden only on the last row. setData copies the given list, notifies the
 * view, and getView rebinds a new or recycled row from that copy.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewFinder;

public class DevTypeAdapter extends BaseAdapter {
    private static final String TAG = "DevTypeAdapter";
    /**
     * Initialised once and only cleared and refilled, so the null checks in getCount and getItem
     * never take their null branch.
     */
    private List<DeviceTypeBeanWrapper> mDataList = new ArrayList<>();
    /**
     * These fields hold the views of whichever row was bound most recently, and each getView call
     * overwrites them.
     */
    ImageView icon;
    TextView name;
    View line;
    private final LayoutInflater mInflater;
    private final Context mContext;

    public DevTypeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Fresco must be initialised before the SimpleDraweeView icons can load images.
        Fresco.initialize(context);
    }

    /**
     * The items are copied into mDataList, so later changes to the caller's list are not seen. A
     * null argument throws NullPointerException from addAll.
     */
    public void setData(List<DeviceTypeBeanWrapper> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The fields are looked up again on every call, so a reused convertView is bound through
        // its own views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.config_list_dev_type, parent, false);
        }
        icon = (SimpleDraweeView) ViewFinder.find(convertView, R.id.iv_device_type_icon);
        name = (TextView) ViewFinder.find(convertView, R.id.tv_device_type);
        line = ViewFinder.find(convertView, R.id.line);
        DeviceTypeBeanWrapper deviceTypeBeanWrapper = mDataList.get(position);
        Uri uri = Uri.parse(deviceTypeBeanWrapper.getIconUrl());
        icon.setImageURI(uri);
        // Clearing backgrounds on every bind resets whatever a recycled row previously had.
        icon.setBackground(null);
        name.setBackground(null);
        name.setText(deviceTypeBeanWrapper.getName());
        // With 3 items, position 2 gives 3 == 3 and hides the divider, while positions 0 and 1
        // show it.
        line.setVisibility(mDataList.size() == (position + 1) ? View.GONE : View.VISIBLE);
        return convertView;
    }

}
