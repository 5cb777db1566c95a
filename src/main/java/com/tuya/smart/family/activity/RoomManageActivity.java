/*
 * Lists a family's rooms, each as a horizontal row holding a name and action links. It keeps the
 * list in step with the server by reloading after every successful save or delete and after every
 * returned OK result. New room orders are computed here and sent to the presenter as a whole list.
 * The device list that room settings need arrives separately through getDevTypeData; it is kept in
 * mDevices and handed to each room that is opened.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IRoomManageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RoomManagePresenter;
import unnamed.TemplateActivityLauncher;
import unnamed.ToastUtil;

/**
 * The rooms of a family (route "room_manage"; the "familybean" extra, else the current family):
 * a room opens its settings, and each room may be renamed, deleted or moved up the order. "Add
 * room" opens the name page, whose saving makes this page reload (UIUpdateEventModel 10001).
 */
public class RoomManageActivity extends FamilyBaseActivity implements IRoomManageView {

    private RoomManagePresenter mPresenter;
    private FamilyBean mFamily;
    private LinearLayout mList;
    /**
     * Copy of the list last shown; move-up builds the new order from it.
     */
    private final List<TRoomBean> mRooms = new ArrayList<>();
    /**
     * Filled only by getDevTypeData and empty until then; the same list object is passed to every
     * room that is opened.
     */
    private final ArrayList<DeviceInRoomBean> mDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_manage);
        setTitle(R.string.family_room_manage);
        mList = (LinearLayout) findViewById(R.id.room_list);
        mFamily = (FamilyBean) getIntent().getSerializableExtra("familybean");
        if (mFamily == null) {
            mFamily = new FamilyBean();
            // Without the extra, only the current home id is known, with no name or rooms.
            mFamily.setHomeId(FamilyManager.getInstance().getCurrentHomeId());
        }
        mPresenter = new RoomManagePresenter(this, this, mFamily.getHomeId());
        findViewById(R.id.room_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAddRoom(mFamily);
            }
        });
        // Loaded once here; later reloads follow saves, deletes and OK results, not onResume.
        mPresenter.loadRooms(mFamily.getHomeId());
    }

    @Override
    public void updateData(List<TRoomBean> rooms) {
        // Copied into a separate list, so the order used by move-up does not depend on the
        // caller's list object.
        mRooms.clear();
        mRooms.addAll(rooms);
        mList.removeAllViews();
        for (int i = 0; i < rooms.size(); i++) {
            final TRoomBean room = rooms.get(i);
            final int index = i;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            mList.addView(row);
            TextView name = addRow(row, room.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openRoomSetting(room, mFamily, mDevices);
                }
            });
            // addRow gave the name full width; zero width with weight 1 makes it take only the
            // space the links leave.
            name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The first room has nothing above it, so it gets no move-up link.
            if (i > 0) {
                addRow(row, getString(R.string.family_move_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<TRoomBean> order = new ArrayList<>(mRooms);
                        // Swaps the room with the one above it. For [A, B, C] at index 2: removing
                        // C gives [A, B], and inserting it at 1 gives [A, C, B].
                        order.add(index - 1, order.remove(index));
                        // Only the new order is sent; the shown list changes when saveSuc reloads.
                        mPresenter.saveRoomList(mFamily.getHomeId(), order);
                    }
                }).setLayoutParams(wrap());
            }
            addRow(row, getString(R.string.family_rename), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRename(room);
                }
            }).setLayoutParams(wrap());
            addRow(row, getString(R.string.family_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteRoom(mFamily.getHomeId(), room);
                }
            }).setLayoutParams(wrap());
        }
    }

    /**
     * Replaces addRow's full-width params so the links sit beside the name instead of pushing each
     * other out of the row.
     */
    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void openRename(TRoomBean room) {
        Map<String, Object> data = new HashMap<>();
        data.put("update_name", getString(R.string.room_name));
        data.put("update_value", room.getName());
        data.put("type", "update_room");
        // The room bean travels in the data together with the "update_room" type.
        data.put("roomBean", room);
        TemplateActivityLauncher.startTemplateActivity(UpdateNameActivity.class, this, getString(R.string.family_rename),
                "family_update_name.mist", "", data, false, true, 0, 0);
    }

    @Override
    public void saveSuc() {
        mPresenter.loadRooms(mFamily.getHomeId());
    }

    @Override
    public void getRoomListFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void deleteRoomSuc() {
        mPresenter.loadRooms(mFamily.getHomeId());
    }

    @Override
    public void deleteRoomFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> devices) {
        mDevices.clear();
        mDevices.addAll(devices);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a room's settings saved, or the room deleted there
        if (resultCode == RESULT_OK) {
            // Any OK result reloads, whatever the request code.
            mPresenter.loadRooms(mFamily.getHomeId());
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
