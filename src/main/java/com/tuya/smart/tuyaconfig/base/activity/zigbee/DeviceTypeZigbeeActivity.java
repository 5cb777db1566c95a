/*
 * Shows device types in two lists, filled by a DeviceTypePresenter that onCreate creates and asks
 * to load types. The presenter reports back through updateTypeList, which sorts entries by
 * capability value into the two adapters. Tapping a gateway-list entry hands it to the presenter's
 * selectDeviceType. Tapping an entry in the other list saves its display data to preferences, then
 * starts a zigbee bind or a gateway bind, depending on whether the presenter already has a
 * gateway. A page-close event on the SDK bus finishes the screen, registered in onCreate and
 * unregistered in onDestroy, and certain results for request codes 911 and 912 also close it.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.tuya.smart.tuyaconfig.base.widget.NoConflictListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceTypePresenter;
import unnamed.EntryIntentHelper;
import unnamed.ListViewHelper;

public class DeviceTypeZigbeeActivity extends BaseActivity implements IDeviceTypeView, PageCloseEvent {
    private static final String TAG = "DeviceTypeZigbeeActivity";

    /**
     * Created on the thread that builds the activity and used only to post the scroll-to-top that
     * follows a list update.
     */
    private Handler mHandler = new Handler();
    private ScrollView mScrollView;

    private NoConflictListView mGatewayListView;
    private DevTypeAdapter mGatewayAdapter;

    private DeviceTypePresenter mPresenter;

    private NoConflictListView mZigbeeListView;
    private DevTypeAdapter mZigbeeAdapter;

    /**
     * Wraps the first entry with capability 0x1001 from the latest type list and is passed to
     * startGatewayBind when no gateway exists yet. It stays null until updateTypeList receives at
     * least one such entry.
     */
    private DeviceTypeBeanWrapper gatewayTypeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.config_activity_device_type_zigbee);
        initTitle();
        initView();
        // Runs after initView because updateTypeList writes into the adapters built there, so they
        // must exist before types are loaded.
        initPresenter();
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.loadDeviceTypes();
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mGatewayListView = (NoConflictListView) findViewById(R.id.gateway_config_rl);
        mGatewayAdapter = new DevTypeAdapter(this);
        mGatewayListView.setAdapter(mGatewayAdapter);

        mGatewayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceTypeBeanWrapper bean = (DeviceTypeBeanWrapper) mGatewayAdapter.getItem(position);
                // A null item is ignored, so the tap does nothing.
                if (bean != null) {
                    mPresenter.selectDeviceType(DeviceTypeZigbeeActivity.this, bean);
                }
            }
        });

        mZigbeeListView = (NoConflictListView) findViewById(R.id.rv_device_type);
        mZigbeeAdapter = new DevTypeAdapter(this);
        mZigbeeListView.setAdapter(mZigbeeAdapter);

        mZigbeeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Serializes the tapped type's display object with fastjson and stores it under
                // device_type_config_json before either bind starts.
                PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(((DeviceTypeBeanWrapper) mZigbeeAdapter.getItem(position)).getTypeBean().getDisplay()));
                // With a gateway present the zigbee bind starts directly; otherwise the gateway
                // bind starts with gatewayTypeBean.
                if (mPresenter.hasGateway()) {
                    mPresenter.startZigbeeBind(DeviceTypeZigbeeActivity.this);
                } else {
                    mPresenter.startGatewayBind(DeviceTypeZigbeeActivity.this, gatewayTypeBean);
                }
            }
        });
    }

    private void initTitle() {
        initToolbar();

        setTitle(getString(R.string.zigbee_dev));

        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 911 and 912 are handled. The screen closes for 911 with result 1014
        // or for 912 with result 1012, and any other combination leaves it open.
        switch (requestCode) {
            case 911:
                switch (resultCode) {
                    case 1014:
                        finish();
                        break;
                }

                break;
            case 912:
                if (resultCode == 1012) {
                    // Passes the launching intent and the device id from the result's
                    // extra_device_id to EntryIntentHelper before finishing.
                    EntryIntentHelper.notifyIfEntry(getIntent(), data.getStringExtra("extra_device_id"));
                    finish();
                }
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "DeviceTypeZigbeeActivity";
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> deviceTypeList) {
        // Splits entries by capability: 0x1000 goes to the list behind mZigbeeAdapter, 0x1001 to
        // the gateway list, and any other value is dropped. For example, capabilities 0x1000,
        // 0x1001 and 0x2 leave one entry in each list.
        List<DeviceTypeBeanWrapper> mZigbeedata = new ArrayList<>();
        List<DeviceTypeBeanWrapper> mGatewaydata = new ArrayList<>();

        for (DeviceTypeBeanWrapper typeBean: deviceTypeList) {
            if (typeBean.getTypeBean().getCapability() == 0x1000) {
                mZigbeedata.add(typeBean);
            } else if (typeBean.getTypeBean().getCapability() == 0x1001) {
                mGatewaydata.add(typeBean);
            }
        }

        // Without a gateway entry neither adapter gets new data and gatewayTypeBean keeps its
        // earlier value, so both lists stay as they were.
        if (mGatewaydata == null || mGatewaydata.size() == 0) {
            return;
        }

        // Keeps a fresh wrapper around the first gateway entry's type bean rather than the listed
        // wrapper itself.
        gatewayTypeBean = new DeviceTypeBeanWrapper(mGatewaydata.get(0).getTypeBean());
        mZigbeeAdapter.setData(mZigbeedata);
        mGatewayAdapter.setData(mGatewaydata);
        // Both lists are refreshed through ListViewHelper once their adapters hold the new data.
        ListViewHelper.updateListView(getApplicationContext(),mZigbeeListView,false);
        ListViewHelper.updateListView(getApplicationContext(),mGatewayListView,false);

        // Posting defers the scroll until after this call returns, which resets the ScrollView to
        // its top.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate; the presenter is released after it.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        finish();
    }
}
