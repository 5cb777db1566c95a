/*
 * Feeds a ListView one text row per shared user, preferring the remark name and falling back to
 * the user name. setData swaps in the list reference, and getCount and getItem treat a list that
 * was never set as empty.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.R;

import java.util.ArrayList;

import unnamed.ViewFinder;

public class SharedReceivedAdapter extends BaseAdapter {

    private static final String TAG = "SharedReceivedAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;

    private ArrayList<SharedUserInfoBean> mReceivedMembers;

    public SharedReceivedAdapter(Context context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<SharedUserInfoBean> groupMembers) {
        // Stores the given reference without copying, and does not call notifyDataSetChanged.
        this.mReceivedMembers = groupMembers;
    }

    @Override
    public int getCount() {
        return mReceivedMembers == null ? 0 : mReceivedMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return mReceivedMembers == null ? null : mReceivedMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null root, so layout params from the parent are not applied to the
            // row's root view.
            convertView = mInflater.inflate(R.layout.personal_shared_sent_item, null);
        }

        TextView name = (TextView) ViewFinder.find(convertView, R.id.name);
        SharedUserInfoBean person = mReceivedMembers.get(position);
        // TextUtils.isEmpty is true for both null and "", so a remark of "Ann" shows "Ann", while
        // a missing or empty remark shows the user name.
        if (!TextUtils.isEmpty(person.getRemarkName())) {
            name.setText(person.getRemarkName());
        } else {
            name.setText(person.getUserName());
        }

        return convertView;
    }
}
