/*
 * Drives a mist-template page: taps and text input from the template change local state, and
 * notifyDataChange redraws the room rows through setState. The presenter loads the default rooms,
 * supplies the location, opens sub-pages and creates the family. save sends it the trimmed name
 * and the names of the selected rooms. On success the page sets RESULT_OK and lets the presenter
 * open the new family's settings. Activity results go to the presenter so that it can handle what
 * its sub-pages return.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.view.IAddFamilyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddFamilyPresenter;
import unnamed.ToastUtil;

/**
 * Creates a family (family_add_family.mist): its name, its location and the rooms to create, chosen
 * from the cloud's default rooms or added by name. The new family's settings page follows.
 */
public class AddFamilyActivity extends FamilyMistActivity implements IAddFamilyView {

    private AddFamilyPresenter mPresenter;
    /**
     * The presenter reads this same list through getData, not a copy, so changes here are visible
     * to it right away.
     */
    private final List<RoomCheckBean> mRooms = new ArrayList<>();
    private String mName = "";
    private String mAddress = "";
    /**
     * Latitude and longitude stay 0 and the address stays empty until setLocation runs; save sends
     * them either way.
     */
    private double mLat;
    private double mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource title is used only when the intent did not carry _title_, as the router's
        // create path does.
        if (TextUtils.isEmpty(getIntent().getStringExtra("_title_"))) {
            setTitle(R.string.family_add);
        }
        mPresenter = new AddFamilyPresenter(this, this);
    }

    @Override
    protected void onTap(String what, Map params) {
        switch (what) {
            case "room": {
                // The template sends index as a Number; the tap flips that room's selection and
                // redraws every row.
                int index = ((Number) params.get("index")).intValue();
                RoomCheckBean room = mRooms.get(index);
                room.sel = !room.sel;
                // A copy is passed, so notifyDataChange takes its replace branch and ends with the
                // same content.
                notifyDataChange(new ArrayList<>(mRooms));
                break;
            }
            case "add_room":
                mPresenter.openAddRoomPage();
                break;
            case "location":
                mPresenter.openMap();
                break;
            case "save":
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInput(String what, String text) {
        if ("name".equals(what)) {
            mName = text;
        }
    }

    private void save() {
        // Trimming rejects a name made only of spaces, and "  Home " is sent as "Home".
        String name = mName.trim();
        if (name.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.family_name_empty));
            return;
        }
        List<String> roomNames = new ArrayList<>();
        for (RoomCheckBean room : mRooms) {
            if (room.sel) {
                roomNames.add(room.name);
            }
        }
        // Longitude comes before latitude in this call; the room names keep the order of mRooms.
        mPresenter.createFamily(name, mLng, mLat, mAddress, roomNames);
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> data) {
        // When the presenter passes back the very list from getData, clearing it first would empty
        // the source before addAll, so identical lists skip the copy.
        if (data != mRooms) {
            mRooms.clear();
            mRooms.addAll(data);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RoomCheckBean room : mRooms) {
            Map<String, Object> row = new HashMap<>();
            // A selected room shows a check mark after its name, for example "Kitchen ✓"; an
            // unselected one shows the plain name.
            row.put("label", room.sel ? room.name + " \u2713" : room.name);
            rows.add(row);
        }
        setState("rooms", rows);
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void createSuc(FamilyBean bean) {
        // RESULT_OK is set before the settings page opens, so the page that started this one sees
        // the family as created.
        setResult(RESULT_OK);
        mPresenter.openFamilySetting(bean);
    }

    @Override
    public void createFail(String error, String errorCode) {
        // the presenter hands them over as (error, errorCode) of the result: the message first
        ToastUtil.showToast(this, error);
    }

    @Override
    public void setLocation(String address, double lat, double lng) {
        mAddress = address;
        mLat = lat;
        mLng = lng;
        setState("address", address);
    }

    @Override
    public List<RoomCheckBean> getData() {
        return mRooms;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is passed to the presenter after the base class
        // has handled it.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
