/*
 * Room-grouped device list for the sharing screen. It builds one ShareDeviceListAdapter per room,
 * all from the single "share_device_list.mist" style. filter picks the devices of a room, and -1
 * means no filtering. Device taps are sent to the hosting AddShareDevicesActivity, so the
 * constructor's context must be that activity. onDestroy passes destruction on to each per-room
 * adapter in mAdapterMap.
 */
package com.tuya.smart.personal.mist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.personal.base.activity.share.AddShareDevicesActivity;
import com.tuya.smart.personal.mist.bean.ShareDeviceUIBean;
import com.syteno.stencil.adapter.BaseDeviceListAdapter;
import com.syteno.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareRoomAdapter extends BaseRoomDevAdapter<ShareDeviceUIBean> {
    /**
     * Holds one style name, and ShareDeviceListAdapter builds every row from the first entry.
     */
    private List<String> mStyleNamleList = new ArrayList<>();

    public ShareRoomAdapter(Activity context) {
        super(context);
        mStyleNamleList.add("share_device_list.mist");
    }


    @Override
    public void onDestroy() {
        if (!mAdapterMap.isEmpty()) {
            // Each value in mAdapterMap is cast to BaseDeviceListAdapter, so only adapters of that
            // kind may be stored there.
            Iterator<Map.Entry<Long, RecyclerView.Adapter>> iter = mAdapterMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, RecyclerView.Adapter> entry = iter.next();
                ((BaseDeviceListAdapter) entry.getValue()).onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<ShareDeviceListAdapter.ViewHolder> generateListAdapter(int deviceCounts, long roomId) {
        ShareDeviceListAdapter shareDeviceListAdapter = new ShareDeviceListAdapter(mContext, mStyleNamleList, roomId);

        if(null != shareDeviceListAdapter) {
            shareDeviceListAdapter.setOnItemClickListener(new ShareDeviceListAdapter.OnItemClickListener() {
                @Override
                public void onDeviceClick(View view, ShareDeviceUIBean deviceUIBean) {
                    // A ClassCastException is thrown here if the adapter was created with any
                    // other Activity.
                    AddShareDevicesActivity addShareDevicesActivity = (AddShareDevicesActivity)mContext;
                    addShareDevicesActivity.updateDeviceShareStatus(deviceUIBean);
                }
            });
        }

        return shareDeviceListAdapter;
    }

    @Override
    public List<ShareDeviceUIBean> filter(List<ShareDeviceUIBean> uiBeans, long roomID) {
        List<ShareDeviceUIBean> currentRoomList = uiBeans;
        // For -1 the input list itself is returned, not a copy. Otherwise a new list holds only
        // matching devices. Example: devices whose room lists are [3], [3, 5] and [] give only the
        // second device for room 5.
        if (roomID != -1) {
            currentRoomList = new ArrayList<>();
            for (ShareDeviceUIBean deviceUIBean : uiBeans) {
                if (deviceUIBean.getRoomBelongList().contains(roomID)) {
                    currentRoomList.add(deviceUIBean);
                }
            }
        }

        return currentRoomList;
    }
}
