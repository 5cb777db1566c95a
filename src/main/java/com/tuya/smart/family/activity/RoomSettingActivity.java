/*
 * Shows a room's devices and groups in two lists and lets the user move items between them before
 * saving. onCreate reads the room, wires the Save and Delete buttons and asks RoomSettingPresenter
 * to split the family's devices. The presenter answers through updateData, which copies the split
 * into mIn and mOut and redraws both lists. Row clicks change those two lists directly and redraw
 * them, so the presenter sees nothing until Save passes both lists. The presenter reports back
 * through saveSuc, saveError and updateRoomSuc, and onDestroy releases it.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IRoomSettingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoomSettingPresenter;
import unnamed.ToastUtil;

/**
 * A room of a family ("roomBean", "homeId", "allDevices" extras): the devices and groups in it and
 * the family's others. "Add" and "Remove" move them between the two lists, "Save" makes the room
 * hold just the first list, "Delete room" removes the room; both close the page with RESULT_OK.
 */
public class RoomSettingActivity extends FamilyBaseActivity implements IRoomSettingView {

    private RoomSettingPresenter mPresenter;
    private TRoomBean mRoom;
    private LinearLayout mInList;
    private LinearLayout mOutList;
    /**
     * Both lists are final and are only ever cleared and refilled, so the click listeners that
     * fill builds, which hold references to them, stay valid across updates.
     */
    private final List<DeviceInRoomBean> mIn = new ArrayList<>();
    private final List<DeviceInRoomBean> mOut = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        mRoom = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        setTitle(mRoom.getName());
        mInList = (LinearLayout) findViewById(R.id.room_devices);
        mOutList = (LinearLayout) findViewById(R.id.room_other_devices);
        mPresenter = new RoomSettingPresenter(this, this);
        findViewById(R.id.room_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the lists as they stand after any Add or Remove clicks.
                mPresenter.saveRoomDevices(mRoom, mIn, mOut);
            }
        });
        findViewById(R.id.room_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.removeRoom(mRoom);
            }
        });
        // A missing homeId extra becomes 0. The lists are drawn only when the presenter calls
        // updateData.
        mPresenter.updateRoom(mRoom, getIntent().getLongExtra("homeId", 0),
                (ArrayList<DeviceInRoomBean>) getIntent().getSerializableExtra("allDevices"));
    }

    @Override
    public void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom) {
        // Copies into the existing lists rather than keeping the presenter's lists, so later moves
        // never change the presenter's lists. A null input leaves the matching list empty.
        mIn.clear();
        mOut.clear();
        if (inRoom != null) {
            mIn.addAll(inRoom);
        }
        if (outRoom != null) {
            mOut.addAll(outRoom);
        }
        showDevices();
    }

    private void showDevices() {
        // Each list is drawn with the other list as its target, so Remove moves an item from the
        // room to the others and Add moves it back.
        fill(mInList, mIn, mOut, getString(R.string.family_room_remove_device));
        fill(mOutList, mOut, mIn, getString(R.string.family_room_add_device));
    }

    /**
     * A row for each item of from, whose action moves it over to to.
     */
    private void fill(LinearLayout list, final List<DeviceInRoomBean> from, final List<DeviceInRoomBean> to, String action) {
        // Rebuilds from scratch on every call, which is why each move can simply call showDevices
        // again.
        list.removeAllViews();
        for (final DeviceInRoomBean device : from) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            list.addView(row);
            // Zero width with weight 1 lets the name take the spare room and keeps the action
            // label at the end of the row.
            addRow(row, device.getName(), null).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            addRow(row, action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove matches by DeviceInRoomBean.equals (id and type). For example, moving
                    // a device with id x and type 6 out of the room drops it from mIn, appends it
                    // to the end of mOut, and then both lists are redrawn.
                    from.remove(device);
                    to.add(device);
                    showDevices();
                }
            }).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void saveSuc() {
        // Reached after a save or a delete succeeds. RESULT_OK lets the opening page tell a
        // finished change apart from Back.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void saveError(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateRoomSuc() {
        // Reads the name from mRoom again, so the title follows whatever name that object holds
        // now.
        setTitle(mRoom.getName());
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
