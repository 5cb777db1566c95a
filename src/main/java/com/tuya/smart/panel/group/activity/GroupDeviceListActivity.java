package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupDeviceListPresenter;

/**
 * Picks the devices of a Wi-Fi group: for a new group (startAdd) the devices of the product, the
 * one it started from checked; for a group (startEdit) its members checked. Done creates or
 * updates the group.
 */
public class GroupDeviceListActivity extends BaseActivity implements IGroupDeviceListView {

    private static final String TAG = "GroupDeviceListActivity";

    private LinearLayout mList;
    private View mLoading;
    private final ArrayList<GroupDeviceBean> mDevices = new ArrayList<>();
    private GroupDeviceListPresenter mPresenter;

    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }

    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_create);
        mList = (LinearLayout) findViewById(R.id.group_device_list);
        mLoading = findViewById(R.id.group_device_loading);
        mPresenter = new GroupDeviceListPresenter(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.panel_menu_group_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            return mPresenter.handleMenuItem(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void loadStart() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void updateDeviceList(ArrayList<GroupDeviceBean> devices) {
        mDevices.clear();
        mDevices.addAll(devices);
        refreshList();
    }

    @Override
    public void refreshList() {
        mList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final GroupDeviceBean device : mDevices) {
            View row = inflater.inflate(R.layout.panel_item_group_device, mList, false);
            ((TextView) row.findViewById(R.id.group_device_name)).setText(device.getDeviceBean().getName());
            ((CheckBox) row.findViewById(R.id.group_device_check)).setChecked(device.isChecked());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.toggleSelection(device);
                }
            });
            mList.addView(row);
        }
    }

    @Override
    public List<GroupDeviceBean> getDeviceList() {
        return mDevices;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
