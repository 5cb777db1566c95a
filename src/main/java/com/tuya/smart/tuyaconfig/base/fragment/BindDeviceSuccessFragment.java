/*
 * Builds the after-pairing page: a list of the devices added, a row of room buttons and a Done
 * button. The presenter, created in onActivityCreated with or without the gateway arguments,
 * pushes rooms through updateRoomList and devices through updateDevList. Tapping a room fills
 * roomMap with every device added successfully, all set to that room, and the map is rebuilt
 * whenever the device list changes. Done either hands the map to the presenter or, when it is
 * empty, tells other screens to reload their device lists and closes the activity.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;

/**
 * After pairing: the devices added (each may be renamed), the rooms of the home to put them in,
 * and "Done", which puts them in the chosen room and closes pairing. A gateway pairing
 * (BindDeviceGWSuccessFragment) reads the arguments "is_zigbee", "is_gateway" and "gateway_id".
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {

    protected BindDeviceSuccessPresenter mPresenter;
    protected TextView mFinishTv;
    /** devId -> the room chosen for it; empty while no room is chosen. */
    protected final HashMap<String, Long> roomMap = new HashMap<>();
    protected boolean isZigbee;
    protected boolean isGateway;
    protected String gatewayId;
    private DevConfigSuccessAdapter mAdapter;
    private LinearLayout mRoomsView;
    private final List<RoomBean> mRooms = new ArrayList<>();
    /**
     * -1 means no room has been chosen. updateRoomMap fills roomMap only when this id is above 0.
     */
    private long mChosenRoomId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_bind_device_success, container, false);
        view.setClickable(true);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        RecyclerView devices = (RecyclerView) view.findViewById(R.id.rv_dev_added);
        devices.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DevConfigSuccessAdapter(getActivity(), new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onItemRename(final TextView nameView, final DevConfigFacadeBean bean) {
                // Renaming goes through the presenter's dialog. The bean and the row's text change
                // only in onSuccess, using the new name.
                mPresenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(String name) {
                        bean.setName(name);
                        nameView.setText(name);
                    }
                });
            }
        });
        devices.setAdapter(mAdapter);
        mRoomsView = (LinearLayout) view.findViewById(R.id.ll_rooms);
        mFinishTv = (TextView) view.findViewById(R.id.tv_config_done);
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isZigbee = args.getBoolean("is_zigbee");
            isGateway = args.getBoolean("is_gateway");
            gatewayId = args.getString("gateway_id");
        }
        // The gateway-aware constructor is used when is_zigbee is true or gateway_id is non-empty.
        // For example, is_zigbee false with any non-empty gateway_id still takes it, while a page
        // with no arguments takes the plain constructor.
        if (args != null && (args.getBoolean("is_zigbee") || !TextUtils.isEmpty(args.getString("gateway_id")))) {
            mPresenter = new BindDeviceSuccessPresenter(getActivity(), this, args.getBoolean("is_zigbee"),
                    args.getBoolean("is_gateway"), args.getString("gateway_id"));
        } else {
            mPresenter = new BindDeviceSuccessPresenter(getActivity(), this);
        }
    }

    /**
     * Lists the session's devices again, when a later one joined (a Zigbee sub-device).
     */
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.initModel();
        }
    }

    private void done() {
        // An empty map means there is nothing to place, so the page closes at once. Otherwise the
        // map goes to the presenter and the page stays open here.
        if (roomMap.isEmpty()) {
            finishConfigDevsToRoom();
        } else {
            mPresenter.addDevicesToRooms(roomMap);
        }
    }

    /** Each device added goes to the chosen room. */
    private void updateRoomMap() {
        // The map is rebuilt from scratch, so a device dropped from the list, or a room that has
        // changed, never lingers in it.
        roomMap.clear();
        if (mChosenRoomId > 0) {
            for (DevConfigFacadeBean bean : mAdapter.getData()) {
                // Only rows with no fail status and a devId are placed. For example, of three rows
                // where one failed, the map gets two entries, both set to mChosenRoomId.
                if (TextUtils.isEmpty(bean.getFailStatus()) && !TextUtils.isEmpty(bean.getDevId())) {
                    roomMap.put(bean.getDevId(), mChosenRoomId);
                }
            }
        }
    }

    @Override
    public void updateRoomList(List<RoomBean> rooms) {
        mRooms.clear();
        if (rooms != null) {
            mRooms.addAll(rooms);
        }
        // The old buttons are removed first, so a second room list replaces the first instead of
        // adding to it. mChosenRoomId is kept, even if that room is no longer listed.
        mRoomsView.removeAllViews();
        for (final RoomBean room : mRooms) {
            final TextView item = new TextView(getActivity());
            item.setText(room.getName());
            // The padding is in raw pixels.
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChosenRoomId = room.getRoomId();
                    updateRoomMap();
                    // Only the tapped item is marked selected and grey; every other child is set
                    // back to unselected and transparent.
                    for (int i = 0; i < mRoomsView.getChildCount(); i++) {
                        mRoomsView.getChildAt(i).setSelected(mRoomsView.getChildAt(i) == item);
                        mRoomsView.getChildAt(i).setBackgroundColor(mRoomsView.getChildAt(i) == item ? Color.LTGRAY : Color.TRANSPARENT);
                    }
                }
            });
            mRoomsView.addView(item);
        }
    }

    @Override
    public void getRoomListFail(String error) {
        showToast(error);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devices) {
        // After redrawing, the room map is rebuilt. Devices that arrive after a room was chosen,
        // for example through refresh, therefore go to that room too.
        mAdapter.setData(devices);
        mAdapter.notifyDataSetChanged();
        updateRoomMap();
    }

    @Override
    public void finishConfigDevsToRoom() {
        finishAndBackActivity();
    }

    protected void finishAndBackActivity() {
        // Other screens are told to reload their device lists before the activity closes. finish
        // is skipped if the fragment has already been detached.
        EventSender.updateDeviceList();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "BindDeviceSuccessFragment";
    }
}
