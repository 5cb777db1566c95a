/*
 * Lists candidate devices for a Wi-Fi group and tracks which of them are checked.
 * GroupDeviceListPresenter loads the list, which arrives in updateDeviceList. Taps go to the
 * presenter's toggleSelection. The done action goes to handleMenuItem, and the presenter then
 * calls refreshList or finishActivity. The activity keeps the only list the adapter draws from and
 * shares that list with the presenter through getDeviceList.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupDeviceListPresenter;
import unnamed.LoadingDialogUtil;

/**
 * Chooses the devices of a Wi-Fi group: a new group of the product of the device it starts from
 * ("extra_product_id", "extra_dev_id"), or the members of an existing one ("extra_group_id").
 * A tap checks or unchecks a device; the done button creates or updates the group.
 */
public class GroupDeviceListActivity extends BaseActivity implements IGroupDeviceListView {

    /**
     * The list the adapter shows and the presenter edits; it is never replaced, only cleared and
     * refilled, so both always see the same instance.
     */
    private final List<GroupDeviceBean> devices = new ArrayList<>();
    private DeviceAdapter adapter;
    private GroupDeviceListPresenter presenter;

    /**
     * Opens the page to create a group from a starting device; the extras carry that device's
     * product id and device id.
     */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }

    /**
     * Opens the page for an existing group; only the group id is passed.
     */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        setTitle(R.string.group_title_select_device);
        setDisplayHomeAsUpEnabled();
        adapter = new DeviceAdapter();
        ListView list = (ListView) findViewById(R.id.lv_group_devices);
        list.setEmptyView(findViewById(R.id.tv_group_devices_empty));
        list.setAdapter(adapter);
        // The lambda reads presenter when a tap happens, after the next line has assigned it; the
        // position indexes devices directly because the adapter maps rows one-to-one.
        list.setOnItemClickListener((parent, view, position, id) -> presenter.toggleSelection(devices.get(position)));
        // Built last, once the list and adapter exist, so data the presenter loads right away has
        // somewhere to go.
        presenter = new GroupDeviceListPresenter(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.panel_menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // The presenter decides whether the item was handled, and it also acts on the done
            // press.
            return presenter.handleMenuItem(item.getItemId());
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity, so its callbacks stop before the views
        // go away.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void loadStart() {
        LoadingDialogUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void loadFinish() {
        LoadingDialogUtil.hideLoading();
    }

    @Override
    public void updateDeviceList(List<GroupDeviceBean> list) {
        // The contents are copied into the shared list; keeping the caller's list object would
        // break the sharing with getDeviceList.
        devices.clear();
        devices.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        // Redraws only; the checked marks already changed on the shared beans.
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<GroupDeviceBean> getDeviceList() {
        // Returns the live list, not a copy, so changes to a bean's checked state show after
        // refreshList.
        return devices;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public GroupDeviceBean getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; the layout root must be a CheckedTextView, or this
            // cast fails.
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.panel_item_group_device, parent, false));
            GroupDeviceBean bean = getItem(position);
            row.setText(bean.getDeviceBean().getName());
            // The check mark comes from the bean each time, so reused rows do not keep a stale
            // mark.
            row.setChecked(bean.isChecked());
            return row;
        }
    }
}
