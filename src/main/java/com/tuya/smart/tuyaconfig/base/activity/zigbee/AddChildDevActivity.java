/*
 * Lists the device types a gateway can add as sub-devices and starts sub-device configuration for
 * the chosen type. onCreate builds the list, then the presenter loads types for the "capability"
 * extra (0 if absent) and hands them back through updateList. updateList fills both the adapter
 * and deviceList, the copy that click positions index into. The page closes itself on a page-close
 * event from the SDK event bus, or when a result for request code 911 arrives.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayChildAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddChildDevPresenter;

/**
 * 添加子设备页面
 */
public class AddChildDevActivity extends BaseActivity implements IAddChild.IAddChildDevView, PageCloseEvent {
    private RecyclerView mRecyclerView;

    private List<DeviceTypeBean> deviceList = new ArrayList<>();

    private GatewayChildAdapter mAdapter;

    private AddChildDevPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_add_child_dev);
        initTitle();
        // initView must run before initPresenter, because the adapter has to exist before loaded
        // types reach updateList.
        initView();
        initPresenter();
        // Registered here and unregistered in onDestroy; while registered, a PageCloseEventModel
        // finishes the page.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        int type = getIntent().getIntExtra("capability", 0);
        mPresenter = new AddChildDevPresenter(this, this);
        mPresenter.loadDeviceTypes(type);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_device_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mAdapter = new GatewayChildAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GatewayChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                childDevConfig(postion);
            }
        });
        deviceList.addAll(Collections.EMPTY_LIST);
    }

    private void initTitle() {
        initToolbar();
        setTitle(R.string.add_child_dev);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return "AddChildDevActivity";
    }


    /**
     * Saves the chosen type's display data as JSON under "device_type_config_json" for the next
     * page, then opens DeviceGWChildConfigActivity with the gateway's "devid". The preference is
     * written even when devid is empty and no page opens.
     */
    public void childDevConfig(int position) {
        if (deviceList != null && deviceList.get(position) != null) {
            PreferencesUtil.set("device_type_config_json",
                    JSONObject.toJSONString(deviceList.get(position).getDisplay()));
            String devid = getIntent().getStringExtra("devid");
            if (!TextUtils.isEmpty(devid)) {
                Intent intent = new Intent(this, DeviceGWChildConfigActivity.class);
                intent.putExtra("devid", getIntent().getStringExtra("devid"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        finish();
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void updateList(List<DeviceTypeBean> list) {
        // The adapter and deviceList receive the same list, so a clicked position maps to the same
        // type in both.
        mAdapter.updateData(list);
        deviceList.clear();
        deviceList.addAll(list);
    }

    /**
     * 请求码为911时关闭添加子设备页面.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 911) {
            finish();
        }
    }
}
