package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;

import java.util.List;

import unnamed.RoomManagePresenter2;

/**
 * The room of a device ("intent_action_deviceid") or group ("intent_action_groupid"), now in room
 * "intent_action_roomid" (-1: none): the rooms of the current family, its own marked. A tap on
 * another room moves it there, on its own room takes it out; the page then closes with the new
 * room's name ("intent_action_roomname", empty when none).
 */
public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {

    private RoomManagePresenter2 mPresenter;
    private LinearLayout mList;
    private String mDevId;
    private long mGroupId;
    private long mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_config_position);
        setTitle(R.string.panel_config_position);
        setDisplayHomeAsUpEnabled();
        mList = (LinearLayout) findViewById(R.id.room_list);
        mDevId = getIntent().getStringExtra("intent_action_deviceid");
        mGroupId = getIntent().getLongExtra("intent_action_groupid", -1);
        mRoomId = getIntent().getLongExtra("intent_action_roomid", -1);
        mPresenter = new RoomManagePresenter2(this, this);
        mPresenter.loadRoomList();
    }

    @Override
    public void updateRoomList(List<RoomBean> rooms) {
        mList.removeAllViews();
        for (final RoomBean room : rooms) {
            final boolean current = room.getRoomId() == mRoomId;
            TextView row = new TextView(this);
            row.setText(current ? room.getName() + " \u2713" : room.getName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = Math.round(14 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(room, current);
                }
            });
            mList.addView(row);
        }
    }

    private void choose(RoomBean room, boolean current) {
        if (mDevId != null) {
            if (current) {
                mPresenter.removeDeviceFromRoom(room.getRoomId(), mDevId, "");
            } else {
                mPresenter.addDeviceToRoom(room.getRoomId(), mDevId, room.getName());
            }
        } else if (current) {
            mPresenter.removeGroupFromRoom(room.getRoomId(), mGroupId, "");
        } else {
            mPresenter.addGroupToRoom(room.getRoomId(), mGroupId, room.getName());
        }
    }
}
