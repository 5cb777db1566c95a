/*
 * Shows a gateway detail screen: it takes a gateway id from the devid extra, shows the gateway's
 * name, and lists its sub-devices with an online count through SmartGatewayPresenter. Loading
 * starts in initPresenter with loadSubDevices and fetchSubDevices, the latter passing this
 * activity as the ISubDevListener. Added or removed sub-devices trigger a reload. Each result
 * arrives in updateList, which copies the devices into list, counts the online ones and refreshes
 * the adapter. The toolbar menu routes to a panel-more page, and the add row opens the add-child
 * flow only for home admins. Back press, or an OK result for request 1092, closes the screen.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.SmartGatewayDevAdapter;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SmartGatewayPresenter;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

public class SmartGatewayActivity extends BaseActivity implements View.OnClickListener, ISubDevListener, ISmartGateway.ISmartGatewayView {
    private static final String TAG = "SmartGatewayActivity";
    private String mDevId;
    private TextView mOnlineDevTv;
    private TextView mGatewayTv;
    private RecyclerView mRecycler;
    private RelativeLayout mAddChildDevRl;
    private SmartGatewayDevAdapter mAdapter;
    private SmartGatewayPresenter mPresenter;
    /**
     * Holds a copy of the latest sub-device list that item clicks index into. It matches the
     * adapter's order because updateList hands both the same list.
     */
    private List<DeviceBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_smart_gateway);

        initTitle();

        initView();

        initPresenter();

        L.d(TAG, "onCreate=" + Thread.currentThread().getName());
    }

    private void initPresenter() {
        mPresenter = new SmartGatewayPresenter(this, this);
        // Reads devid again after initView; a missing id becomes an empty string, so the presenter
        // never receives null.
        mDevId = getIntent().getStringExtra("devid");
        if (TextUtils.isEmpty(mDevId)) {
            mDevId = "";
        }
        mPresenter.loadSubDevices(mDevId);
        mPresenter.fetchSubDevices(mDevId, this);
    }

    private void initView() {
        mOnlineDevTv = (TextView) findViewById(R.id.tv_online_dev);
        mGatewayTv = (TextView) findViewById(R.id.tv_gateway);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_added_devs);
        mAddChildDevRl = (RelativeLayout) findViewById(R.id.rl_add_child_dev);
        mAddChildDevRl.setOnClickListener(this);

        mAdapter = new SmartGatewayDevAdapter(this);
        mAdapter.setOnItemClickListener(new SmartGatewayDevAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Clicks are ignored while the list is empty.
                if ((null != list) && (list.size() > 0)) {
                    mPresenter.openDeviceControlPanel(list.get(postion));
                }
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(SmartGatewayActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);


        // The title text keeps the layout's default when the id is missing, the device is absent
        // from the local cache, or its name is empty.
        mDevId = getIntent().getStringExtra("devid");
        if (!TextUtils.isEmpty(mDevId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getName())) {
                mGatewayTv.setText(deviceBean.getName());
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initTitle() {
        // On API 21 and above the status bar is made transparent and content is laid out beneath
        // it; older versions keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Clears the subtitle and sets the toolbar to white before the menu is attached.
        getToolBar().setSubtitle(null);
        setToolBarColor(Color.WHITE);
        setDisplayHomeAsUpEnabled();

        setMenu(R.menu.config_smart_gateway_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                // Missing and empty ids are treated the same. An empty id gets the smart_gateway
                // string as the panel name, a cached id gets the device's name, and an id missing
                // from the cache gets an empty name.
                if (TextUtils.isEmpty(mDevId)) {
                    mDevId = "";
                }
                bundle.putString("action", "gotoPanelMore");
                bundle.putString("extra_panel_dev_id", mDevId);
                bundle.putInt("extra_panel_more_type", 9);

                if (!TextUtils.isEmpty(mDevId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (null != deviceBean) {
                        bundle.putString("extra_panel_name", deviceBean.getName());
                    } else {
                        bundle.putString("extra_panel_name", "");
                    }
                } else {
                    bundle.putString("extra_panel_name", getString(R.string.smart_gateway));
                }
                UrlRouter.open(UrlRouter.createIntent(SmartGatewayActivity.this, "panelAction", bundle));
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    /**
     * Inflates with a null parent and keeps the root in the inherited mPanelTopView field before
     * handing it to the base setContentView. With no parent, the root's layout params from the XML
     * are not applied.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPanelTopView = inflater.inflate(layoutResID, null);
        super.setContentView(mPanelTopView);
    }

    @Override
    public void onClick(View v) {
        // Reads admin status from the current home's HomeBean on each click. Non-admins get a
        // dialog; admins open the add-child flow with the gateway id and 4096.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (!homeBean.isAdmin()) {
            DialogUtil.showSimpleDialog(this, getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager));
        } else {
            mPresenter.openAddChildDev(mDevId, 4096);
        }
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void updateList(List<DeviceBean> list, Map<String, String> roomMap) {
        L.d(TAG, "---list.size=" + list.size());
        // Refills the field in place rather than reassigning it, so the click listener keeps
        // reading the same list object.
        if (null != this.list) {
            this.list.clear();
            this.list.addAll(list);
        }
        L.d(TAG, "updata list=" + Thread.currentThread().getName());
        int onlineCount = 0;
        for (DeviceBean deviceBean : list) {
            if (deviceBean.getIsOnline()) {
                onlineCount++;
            }
        }
        // Replaces %d by plain text substitution, not String.format; for example, three online
        // devices out of five put 3 where %d stood.
        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", onlineCount + ""));
        mAdapter.setData(list, roomMap);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Sends the device-list refresh and close-previous events before the screen closes.
        EventSender.updateDeviceList();
        EventSender.closeBeforeActivity();
        super.onBackPressed();
    }

    @Override
    public void getDevListFail(String errorCode, String errorMsg) {
        // Shows the error code rather than the message and resets the online count text to 0.
        ToastUtil.showToast(this, errorCode);
        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", "0"));
    }

    @Override
    public void onSubDevDpUpdate(String devId, String dps) {
        L.i(TAG, "onSubDevDpUpdate:" + devId);
    }

    @Override
    public void onSubDevRemoved(String devId) {
        L.i(TAG, "onSubDevRemoved:" + devId);
        // Reloads only when a gateway id exists; with an empty id nothing happens.
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onSubDevAdded(String devId) {
        L.i(TAG, "onSubDevAdded: sub device" + devId);
        // Repeats the removal reload so the list and online count follow additions.
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String devId) {
        L.i(TAG, "onSubDevInfoUpdate:" + devId);
    }

    @Override
    public void onSubDevStatusChanged(List<String> online, List<String> offline) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1092 closes this screen; every other result goes to the
        // base class.
        if (requestCode == 1092 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
