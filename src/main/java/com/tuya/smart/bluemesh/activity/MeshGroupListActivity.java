/*
 * Keeps two lists, group members and other candidates, which the presenter fills through
 * updateAddDeviceList, and the adapter shows them as one list with the members first. Taps, the
 * done menu item, up and back are all handed to MeshGroupDevicePresenter, which ends loading and
 * closes the page through loadFinish and finishActivity.
 */
package com.tuya.smart.bluemesh.activity;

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
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialogUtil;
import unnamed.MeshGroupDevicePresenter;

/**
 * Chooses the devices of a mesh group: a new group of the mesh ("meshId") for devices of the
 * vendor ("extra_vendor_id") of the device it starts from, or the members of an existing group
 * ("groupId"). The group's devices are listed checked, the others unchecked; a tap moves a device
 * between them, the done button creates or saves the group.
 */
public class MeshGroupListActivity extends BaseActivity implements IMeshGroupDeviceListView {

    private static final String TAG = "MeshGroupListActivity";

    /**
     * Members, shown first and checked; position < selected.size() marks a member everywhere in
     * this class.
     */
    private final List<DeviceBean> selected = new ArrayList<>();
    /**
     * Candidates, shown after the members and unchecked.
     */
    private final List<DeviceBean> available = new ArrayList<>();
    private DeviceAdapter adapter;
    private MeshGroupDevicePresenter presenter;

    /**
     * Unlike startEdit, this sets no groupId or group name extras; in both starters category is
     * stored under extra_vendor_id.
     */
    public static void startAdd(Context context, String productId, String devId, String meshId, String category) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        intent.putExtra("meshId", meshId);
        intent.putExtra("extra_vendor_id", category);
        // Started without FLAG_ACTIVITY_NEW_TASK, so the context has to be an activity.
        context.startActivity(intent);
    }

    public static void startEdit(Context context, String productId, String devId, String meshId, long groupId,
                                 String groupName, String category) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        intent.putExtra("meshId", meshId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("extra_group_name", groupName);
        intent.putExtra("extra_vendor_id", category);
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
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Example: with 2 members and 3 candidates, position 1 is a member (state 1) and
            // position 3 is the second candidate (state 0).
            boolean inGroup = position < selected.size();
            presenter.onDeviceClick(inGroup ? 1 : 0, adapter.getItem(position));
        });
        // The presenter is created last, so any update it sends finds the adapter and list ready.
        presenter = new MeshGroupDevicePresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.panel_menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item hands saving or creating to the presenter and consumes the event.
        if (item.getItemId() == R.id.action_done) {
            presenter.saveOrCreateGroup();
            return true;
        }
        // Up and the back key both go through handleBack, so leaving the page follows one path.
        if (item.getItemId() == android.R.id.home) {
            presenter.handleBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        presenter.handleBack();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> selected, List<DeviceBean> available) {
        // Both lists are copied, so later changes to the presenter's own lists show only after the
        // next update.
        this.selected.clear();
        this.selected.addAll(selected);
        this.available.clear();
        this.available.addAll(available);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadFinish() {
        LoadingDialogUtil.hideLoading();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selected.size() + available.size();
        }

        @Override
        public DeviceBean getItem(int position) {
            // Index arithmetic: with 2 members, position 4 reads available.get(2).
            return position < selected.size() ? selected.get(position) : available.get(position - selected.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the checked state is set on every bind, so a reused row never
            // keeps a stale mark.
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.panel_item_group_device, parent, false));
            row.setText(getItem(position).getName());
            row.setChecked(position < selected.size());
            return row;
        }
    }
}
