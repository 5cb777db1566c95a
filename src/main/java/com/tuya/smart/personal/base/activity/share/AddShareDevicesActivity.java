/*
 * Lets the user tick devices of a home for sharing, in one of two modes chosen by the
 * INTENT_ACTION_TYPE extra. The default mode picks devices to share with a new user; the other
 * adds devices to an existing share, and already-shared device ids arrive in the intent.
 * updateDeviceShareList, the view callback that receives a HomeBean, turns rooms and devices into
 * UI beans. It counts non-Wi-Fi devices for a separate notice instead of listing them and hands
 * the rest to the room adapter through updateData. updateDeviceShareStatus toggles one device,
 * keeping mCheckedDevsIdList and the commit button counter in step. The screen finishes whenever a
 * PageCloseEventModel arrives on the SDK event bus.
 */
package com.tuya.smart.personal.base.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.ISelectDevsToShareView;
import com.tuya.smart.personal.mist.adapter.ShareRoomAdapter;
import com.tuya.smart.personal.mist.bean.ShareDeviceUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyDeviceListManager;
import unnamed.ShareDevicesPresenter;

public class AddShareDevicesActivity extends BaseActivity implements ISelectDevsToShareView, PageCloseEvent {
    private static final String TAG = "AddShareDevicesActivity";

    public static final String INTENT_ACTION_TYPE = "intent action type";
    public static final String INTENT_ACTION_USER_ID = "intent action userId";//分享的用户
    public static final String INTENT_ACTION_DEVICE_SHARED_LIST = "device shared list";//已分享的设备

    /**
     * Values of the INTENT_ACTION_TYPE extra; an absent extra counts as ADD_USER.
     */
    public static final int INTENT_ACTION_TYPE_ADD_DEVICES = 0x1001;
    public static final int INTENT_ACTION_TYPE_ADD_USER = 0x1002;


    private int typeIndex = -1;
    private ShareDevicesPresenter mPresenter;
    /**
     * Ids of the currently ticked devices. The list is created in initMenu, then grows or shrinks
     * in updateDeviceShareStatus.
     */
    private ArrayList<String> mCheckedDevsIdList;
    /**
     * Already-shared ids, read from the intent only in ADD_DEVICES mode. In the other mode it
     * stays null, and no bean gets its shared flag set.
     */
    private ArrayList<String> mSharedDevsIdList;


    //filter
    private FamilyDeviceListManager mFamilyDeviceListManager;
    private ShareRoomAdapter mShareRoomAdapter;
    private View deviceListView;
    private View defaultView;
    private View notSupportShareView;
    private TextView notSupportShareContentView;

    /**
     * Last lists passed to updateData. They are kept so that a single tick toggle can flip a bean
     * and push the same lists to the adapter again.
     */
    private List<RoomUIBean> roomUIBeanListBak;
    private List<ShareDeviceUIBean> shareDeviceUIBeanListBak;
    /**
     * Commit button title without the count suffix, captured once so updateAddViewText can rebuild
     * the suffixed title each time.
     */
    private String textInfo;
    private TextView notSupportShareCheckView;
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_share_devices);
        initToolbar();
        // initMenu runs first because it reads the mode and creates mCheckedDevsIdList, which
        // later steps and the menu listener rely on. initData needs the presenter built by
        // initPresenter.
        initMenu();
        initView();
        initPresenter();
        initData();
        // Registered so onEvent can close this page; it is unregistered in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    private void initMenu() {
        Intent intent = getIntent();
        typeIndex = intent.getIntExtra(AddShareDevicesActivity.INTENT_ACTION_TYPE, INTENT_ACTION_TYPE_ADD_USER);

        mCheckedDevsIdList = new ArrayList<>();

        setTitle(getString(R.string.personal_add_share));
        setMenu(R.menu.personal_toolbar_stencil_config,
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // With an empty selection the commit button does nothing in either mode.
                        // In user mode the ticked ids go to the add-person screen; in devices mode
                        // they are shared to the member directly.
                        if (INTENT_ACTION_TYPE_ADD_USER == typeIndex) {
                            //分享到用户
                            if (mCheckedDevsIdList.size() > 0) {
                                mPresenter.openAddPersonShare(mCheckedDevsIdList);
                            }
                        } else if (INTENT_ACTION_TYPE_ADD_DEVICES == typeIndex) {
                            if (mCheckedDevsIdList.size() > 0) {
                                mPresenter.shareDevicesToMember(mCheckedDevsIdList);
                            }
                            //分享设备
                        }
                        return false;
                    }
                });
        setDisplayHomeAsUpEnabled();
        // The commit item exists only after setMenu, so it is looked up here and retitled to match
        // the mode.
        menuItem = mToolBar.getMenu().findItem(R.id.action_commit);
        if (INTENT_ACTION_TYPE_ADD_DEVICES == typeIndex) {
            setTitle(getString(R.string.personal_add_share_devices));
            menuItem.setTitle(getString(R.string.personal_device_add));
            mSharedDevsIdList = intent.getStringArrayListExtra(INTENT_ACTION_DEVICE_SHARED_LIST);
        } else if (INTENT_ACTION_TYPE_ADD_USER == typeIndex) {
            setTitle(getString(R.string.personal_add_share));
            menuItem.setTitle(getString(R.string.personal_device_share));
        }

        textInfo = menuItem.getTitle().toString();
    }

    private void initData() {
        mPresenter.loadDeviceShareList();
    }

    private void initPresenter() {
        mPresenter = new ShareDevicesPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        deviceListView = findViewById(R.id.ll_content);
        defaultView = findViewById(R.id.no_device_to_share);

        // The manager supplies the content view that holds the room pager. It is inserted into the
        // ll_content container so the room tabs and the device list show together.
        mFamilyDeviceListManager = new FamilyDeviceListManager(this);
        mShareRoomAdapter = new ShareRoomAdapter(this);
        mFamilyDeviceListManager.setRoomViewPagerAdapter(mShareRoomAdapter);
        ((LinearLayout) findViewById(R.id.ll_content)).addView(mFamilyDeviceListManager.getContentView());
        notSupportShareView = findViewById(R.id.ll_not_share_content);
        notSupportShareContentView = (TextView) findViewById(R.id.tv_not_content);
        notSupportShareCheckView = (TextView) findViewById(R.id.tv_check_content);
        notSupportShareCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddShareDevicesActivity.this, NotSupportShareDeviceActivity.class);
                ActivityUtils.startActivity(AddShareDevicesActivity.this, intent, 3, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the event bus registration, presenter, manager and adapter, matching what
        // onCreate and initView set up.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        mFamilyDeviceListManager.onDestroy();
        mShareRoomAdapter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * For each kept bean that the id check matches, flips its checked flag and updates the
     * selection. An id not yet in the list is added, and an id already present is removed only
     * once its bean is unchecked. The menu count and the adapter are then refreshed from the kept
     * lists. Requires updateData to have run first, since it iterates shareDeviceUIBeanListBak.
     */
    public void updateDeviceShareStatus(ShareDeviceUIBean deviceUIBean) {
        for (ShareDeviceUIBean deviceBean : shareDeviceUIBeanListBak) {
            if (deviceUIBean.getDevId() == deviceBean.getDevId()) {
                deviceBean.setHasChecked(!deviceBean.hasChecked());
                if (!mCheckedDevsIdList.contains(deviceUIBean.getDevId())) {
                    mCheckedDevsIdList.add(deviceUIBean.getDevId());
                } else {
                    if (!deviceBean.hasChecked()) {
                        mCheckedDevsIdList.remove(deviceUIBean.getDevId());
                    }
                }
            }
        }

        updateAddViewText();
        updateData(roomUIBeanListBak, shareDeviceUIBeanListBak);

    }

    private void updateAddViewText() {
        // Example: with base title T and three ticked ids the button shows "T(3)"; with none it
        // falls back to plain T.
        if (mCheckedDevsIdList.size() > 0) {
            menuItem.setTitle(textInfo + "(" + mCheckedDevsIdList.size() + ")");
        } else {
            menuItem.setTitle(textInfo);
        }
    }

    public void updateData(List<RoomUIBean> roomBeans, List<ShareDeviceUIBean> deviceBeans) {
        roomUIBeanListBak = roomBeans;
        shareDeviceUIBeanListBak = deviceBeans;
        if (mShareRoomAdapter != null) {
            // Device beans are always handed to the adapter, but the room pager is notified only
            // when the adapter reports that the room list changed.
            boolean roomUpdate = mShareRoomAdapter.updateRoomUIData(roomBeans);
            mShareRoomAdapter.updateHomeUIBeanData(deviceBeans);
            if (roomUpdate) {
                mFamilyDeviceListManager.notifyRoomDataChanged();
                mShareRoomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateDeviceShareList(HomeBean homeBean) {
        // A null home, or a home without devices, shows the empty view and returns before the
        // not-shareable notice is updated.
        if (homeBean == null) {
            updateDefaultViewVisibility(true);
            return;
        }

        List<RoomUIBean> roomUIBeanList = new ArrayList<>();
        List<ShareDeviceUIBean> mockList = new ArrayList<>();
        List<DeviceBean> allDeviceList = homeBean.getDeviceList();
        List<RoomBean> roomList = homeBean.getRooms();
        int notSupportShareDevNum = 0;

        // Synthetic "all devices" tab with id -1, always first in the room list. Every listed
        // device gets -1 in its room list so that it shows under this tab.
        RoomUIBean roomAll = new RoomUIBean();
        roomAll.setName(getString(R.string.personal_devices_all));
        roomAll.setId(-1);
        roomUIBeanList.add(roomAll);

        if (allDeviceList == null || allDeviceList.size() == 0) {
            updateDefaultViewVisibility(true);
            return;
        } else {
            updateDefaultViewVisibility(false);
        }

        if (roomList != null && roomList.size() > 0) {
            for (RoomBean roomBean : roomList) {
                RoomUIBean room = new RoomUIBean();
                room.setId(roomBean.getRoomId());
                room.setName(roomBean.getName());
                roomUIBeanList.add(room);
            }
        }

        for (DeviceBean devBean : allDeviceList) {
            ShareDeviceUIBean deviceUIBean = new ShareDeviceUIBean();
            // Only Wi-Fi devices are offered; the rest are just counted. For example, 5 devices
            // with 2 non-Wi-Fi give 3 beans and a count of 2.
            if (!devBean.isWifiDevice()) {
                notSupportShareDevNum++;
                continue;
            }

            deviceUIBean.setName(devBean.getName());
            // The room label starts as the home name and gains the room name below when the
            // presenter finds the device's room.
            deviceUIBean.setRoomName(homeBean.getName());
            deviceUIBean.setDevId(devBean.getDevId());
            deviceUIBean.setIconUrl(devBean.getIconUrl());
            deviceUIBean.getRoomBelongList().add(roomAll.getId());
            // The shared flag is set only when a non-empty already-shared list came in; otherwise
            // the bean keeps its default.
            if (mSharedDevsIdList != null && mSharedDevsIdList.size() > 0) {
                if (mSharedDevsIdList.contains(deviceUIBean.getDevId())) {
                    deviceUIBean.setHasShared(true);
                } else {
                    deviceUIBean.setHasShared(false);
                }
            }


            RoomBean roomBean = mPresenter.getDeviceRoom(devBean.getDevId());
            if (roomBean != null) {
                deviceUIBean.setRoomName(homeBean.getName() + " " + roomBean.getName());
                deviceUIBean.getRoomBelongList().add(roomBean.getRoomId());
            }
            mockList.add(deviceUIBean);
        }

        // If every device was skipped as non-Wi-Fi, the empty view shows together with the notice.
        if (mockList.size() > 0) {
            updateData(roomUIBeanList, mockList);
        } else {
            updateDefaultViewVisibility(true);
        }

        if (notSupportShareDevNum > 0) {
            notSupportShareView.setVisibility(View.VISIBLE);
            // The count fills the format placeholder of the number_unshare_device string.
            String str = String.format(getString(R.string.number_unshare_device), notSupportShareDevNum);
            notSupportShareContentView.setText(str);
        } else {
            notSupportShareView.setVisibility(View.GONE);
        }
    }

    private void updateDefaultViewVisibility(boolean isVisible) {
        if (isVisible) {
            defaultView.setVisibility(View.VISIBLE);
            deviceListView.setVisibility(View.GONE);
        } else {
            defaultView.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        finish();
    }
}
