/*
 * Supplies each room section with its own SceneDeviceListAdapter, created with two fixed style
 * names, the room id and the shared item-click listener. Every adapter it creates is kept, so
 * onDestroy can call onDestroy on each one. filter narrows the device list to one room and puts a
 * placeholder entry in rooms that have no devices.
 */
package com.tuya.smart.scene.house.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.homepage.family.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneRoomAdapter extends BaseRoomDevAdapter<SceneDeviceBean> {

    /**
     * Applied only when a child adapter is created, so a listener set later does not reach
     * adapters that already exist.
     */
    private SceneDeviceListAdapter.OnItemClickListener mListener;
    private SceneDeviceListAdapter mSceneDeviceListAdapter;
    /**
     * Grows by one on each generateListAdapter call and is never pruned here.
     */
    private List<SceneDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();
    private List<String> mStyleNamleList = new ArrayList<>();

    public SceneRoomAdapter(Activity context) {
        super(context);
        // These style names are passed to every child adapter this class creates.
        mStyleNamleList.add("scene_device_list.mist");
        mStyleNamleList.add("scene_device_empty.mist");
    }

    @Override
    public void onDestroy() {
        if (sceneDeviceAdapters != null && sceneDeviceAdapters.size() > 0) {
            for (SceneDeviceListAdapter sceneDeviceAdapter : sceneDeviceAdapters) {
                sceneDeviceAdapter.onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<SceneDeviceListAdapter.ViewHolder> generateListAdapter(int deviceCounts, long roomId) {
        mSceneDeviceListAdapter = new SceneDeviceListAdapter(mContext, mStyleNamleList, roomId);
        if (mListener != null) {
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    public void setOnItemClickListener(SceneDeviceListAdapter.OnItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public List<SceneDeviceBean> filter(List<SceneDeviceBean> list, long roomId) {
        // A roomId of -1 returns the input list itself, unfiltered.
        if (roomId != -1) {
            List<SceneDeviceBean> currentRoomList = new ArrayList<SceneDeviceBean>();
            for (SceneDeviceBean uiBean : list) {
                if (uiBean.getRoomBelongList().contains(roomId)) {
                    currentRoomList.add(uiBean);
                }
            }
            // An empty room still yields one entry, a bean whose devId is "-1".
            if (currentRoomList.isEmpty()) {
                SceneDeviceBean syteNoDeviceUiBean = new SceneDeviceBean();
                syteNoDeviceUiBean.setDevId("-1");
                currentRoomList.add(syteNoDeviceUiBean);
            }
            list = currentRoomList;
        }
        return list;
    }
}
