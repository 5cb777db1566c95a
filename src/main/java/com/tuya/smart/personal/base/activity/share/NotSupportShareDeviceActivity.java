/*
 * Lists the current home's devices that are not Wi-Fi devices. notSupportedDevices reads the
 * home's bean through the home SDK and keeps each non-Wi-Fi device. For each one it fills a
 * NotSupportShareBean with the name, icon, home name and room name. The adapter gets that list
 * once in onCreate, and the page doesn't reload it.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.NotSupportShareAdapter;
import com.tuya.smart.personal.base.bean.NotSupportShareBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeManager;

/**
 * The devices of the current home that can't be shared: those that aren't Wi-Fi devices, as the
 * device picker leaves them out.
 */
public class NotSupportShareDeviceActivity extends BaseActivity {
    private static final String TAG = "NotSupportShareDeviceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_not_support_share);
        initToolbar();
        setTitle(R.string.personal_share_not_support_title);
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_not_support_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and receives the devices through setData before it is attached.
        NotSupportShareAdapter adapter = new NotSupportShareAdapter(this, new ArrayList<NotSupportShareBean>());
        adapter.setData(notSupportedDevices());
        recyclerView.setAdapter(adapter);
    }

    private List<NotSupportShareBean> notSupportedDevices() {
        List<NotSupportShareBean> beans = new ArrayList<>();
        // The home id comes from HomeManager, so the page shows whichever home is current when it
        // opens.
        HomeBean home = TuyaHomeSdk.newHomeInstance(HomeManager.getInstance().getCurrentHomeId()).getHomeBean();
        if (home == null || home.getDeviceList() == null) {
            // Missing home data or a missing device list gives an empty page rather than an error.
            return beans;
        }
        for (DeviceBean device : home.getDeviceList()) {
            if (device.isWifiDevice()) {
                continue;
            }
            NotSupportShareBean bean = new NotSupportShareBean();
            bean.setName(device.getName());
            bean.setIconUrl(device.getIconUrl());
            // Every bean carries the same home name, because only the current home is read.
            bean.setBelongHomeName(home.getName());
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(device.getDevId());
            if (room != null) {
                // A device without a room gets no room name.
                bean.setBelongRoomName(room.getName());
            }
            beans.add(bean);
        }
        return beans;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
