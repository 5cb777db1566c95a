/*
 * Shows and edits one family by combining two loads. loadFamily fetches name, location and rooms
 * from the home SDK into mFamily, and the presenter's loadFamilyDetail delivers the member list to
 * updateData. Both run on every onResume, so changes made on pages opened from here appear on
 * return. The member list decides mSelf, and mSelf decides every admin-only action; until the
 * members arrive, admin actions and the remove button do nothing. Renaming goes through a name
 * page whose result is saved through the presenter and then read back.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FamilySettingPresenter;
import unnamed.TemplateActivityLauncher;
import unnamed.ToastUtil;

/**
 * One family's settings (routes "family_setting", "familyAction" with homeId): its name, rooms,
 * location, the shares of its devices and members. An admin renames it, adds members and dismisses it; any other member may
 * leave it. The family is the "familyBean" extra, else the one of the "homeId" extra, else the
 * current one.
 */
public class FamilySettingActivity extends FamilyBaseActivity implements IFamilySettingView {

    /**
     * Request code for the name page, matched in onActivityResult.
     */
    private static final int REQUEST_NAME = 1;

    private FamilySettingPresenter mPresenter;
    private FamilyBean mFamily;
    /**
     * The logged-in user's entry among the members, set by updateData; null until then, or when no
     * account matches.
     */
    private MemberBean mSelf;
    private TextView mName;
    private TextView mRooms;
    private TextView mLocation;
    private TextView mAddMember;
    private TextView mRemove;
    private LinearLayout mMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_setting);
        setTitle(R.string.family_setting);
        mName = (TextView) findViewById(R.id.family_name);
        mRooms = (TextView) findViewById(R.id.family_rooms);
        mLocation = (TextView) findViewById(R.id.family_location);
        mMembers = (LinearLayout) findViewById(R.id.family_members);
        mAddMember = (TextView) findViewById(R.id.family_add_member);
        mRemove = (TextView) findViewById(R.id.family_remove);
        mPresenter = new FamilySettingPresenter(this, this);

        mFamily = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        if (mFamily == null) {
            // 0 means no id was passed, and the presenter's current family is used instead.
            long homeId = getIntent().getLongExtra("homeId", 0);
            // A bare bean holding only the id; its name and rooms arrive from loadFamily in
            // onResume.
            mFamily = homeId != 0 ? new FamilyBean() : mPresenter.getFamily();
            if (homeId != 0) {
                mFamily.setHomeId(homeId);
            }
        }
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps from non-admins get no reaction.
                if (isAdmin()) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("update_name", getString(R.string.family_name));
                    data.put("update_value", mFamily.getFamilyName());
                    data.put("type", "family_name");
                    // The name page returns under REQUEST_NAME, and its "updateName" extra is
                    // saved in onActivityResult.
                    TemplateActivityLauncher.startTemplateActivity(UpdateNameActivity.class, FamilySettingActivity.this,
                            getString(R.string.family_name), "family_update_name.mist", "", data, false, true, REQUEST_NAME, 0);
                }
            }
        });
        mRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openRoomManage(mFamily);
            }
        });
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdmin()) {
                    mPresenter.openMap(mFamily);
                }
            }
        });
        findViewById(R.id.family_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFriendPage(mFamily.getHomeId());
            }
        });
        mAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAddMember(mFamily.getHomeId());
            }
        });
        mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checked at tap time, because mSelf changes with each member load.
                if (isAdmin()) {
                    // The mark is set before the request; if the request fails, removeFamilyFail
                    // is called on FamilyManager.
                    FamilyManager.getInstance().removeFamilyMark(mFamily.getHomeId());
                    mPresenter.removeFamily(mFamily.getHomeId());
                } else if (mSelf != null) {
                    mPresenter.removeMember(mFamily.getHomeId(), mSelf.getMemberId());
                }
            }
        });
        // First draw from whatever the bean already holds; a bean built from homeId alone shows
        // empty texts until loadFamily returns.
        showFamily();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both reloads run on every resume, including the first.
        loadFamily();
        mPresenter.loadFamilyDetail(mFamily.getHomeId());
    }

    /**
     * The family as the cloud has it now (name, location and rooms change on the pages opened
     * from here).
     */
    private void loadFamily() {
        TuyaHomeSdk.newHomeInstance(mFamily.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The values are copied onto the same bean, so actions opened later (map, rooms)
                // get the fresh values.
                mFamily.setFamilyName(bean.getName());
                mFamily.setAddress(bean.getGeoName());
                mFamily.setLat(bean.getLat());
                mFamily.setLon(bean.getLon());
                // Rooms are converted to the module's own room type; a null list from the SDK
                // becomes an empty one, so the count shows 0.
                List<TRoomBean> rooms = new ArrayList<>();
                if (bean.getRooms() != null) {
                    for (RoomBean room : bean.getRooms()) {
                        TRoomBean tRoom = new TRoomBean();
                        tRoom.setRoomId(room.getRoomId());
                        tRoom.setName(room.getName());
                        rooms.add(tRoom);
                    }
                }
                mFamily.setRooms(rooms);
                showFamily();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(FamilySettingActivity.this, errorMsg);
            }
        });
    }

    private void showFamily() {
        mName.setText(getString(R.string.family_name) + ": " + nonNull(mFamily.getFamilyName()));
        updateRoomCount(mFamily.getRooms() == null ? 0 : mFamily.getRooms().size());
        mLocation.setText(getString(R.string.family_location) + ": " + nonNull(mFamily.getAddress()));
    }

    private static String nonNull(String s) {
        // Keeps the word "null" out of the label text.
        return s == null ? "" : s;
    }

    private boolean isAdmin() {
        // False while the members are not loaded.
        return mSelf != null && mSelf.isAdmin();
    }

    /**
     * Whether the member is the logged-in user: members are known by their account.
     */
    private static boolean isSelf(MemberBean member) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String account = member.getAccount();
        // An empty account never matches, and with no user logged in nobody matches; a match on
        // username, mobile or email is enough.
        return user != null && !TextUtils.isEmpty(account) && (account.equals(user.getUsername())
                || account.equals(user.getMobile()) || account.equals(user.getEmail()));
    }

    @Override
    public void updateRoomCount(int roomNum) {
        mRooms.setText(getString(R.string.family_room_manage) + " (" + roomNum + ")");
    }

    @Override
    public void updateData(List<MemberBean> members) {
        // Reset first, so a member list that no longer contains the user takes away admin rights.
        mSelf = null;
        for (MemberBean member : members) {
            if (isSelf(member)) {
                // There is no break: if several members match, the last one wins.
                mSelf = member;
            }
        }
        // Captured once per load; every row's listener uses this value even if roles change later.
        final boolean admin = isAdmin();
        mMembers.removeAllViews();
        for (final MemberBean member : members) {
            String role = getString(member.isAdmin() ? R.string.family_admin : R.string.family_common_member);
            addRow(mMembers, member.getMemberName() + " (" + role + ")", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openMemberDetail(member, admin);
                }
            });
        }
        // Only admins see the add-member row, and the remove button reads dismiss for admins and
        // leave for everyone else.
        mAddMember.setVisibility(admin ? View.VISIBLE : View.GONE);
        mRemove.setText(admin ? R.string.family_dismiss : R.string.family_leave);
    }

    @Override
    public void removeFamilySuc() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void removeFamilyFail(String error, String errorCode) {
        FamilyManager.getInstance().removeFamilyFail();
        ToastUtil.showToast(this, error);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateFamilySuc() {
        // The saved name is read back from the SDK rather than taken from the local bean.
        loadFamily();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page or missing data leaves the name unchanged.
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK && data != null) {
            // Set locally first, so that updateFamily sends the new name.
            mFamily.setFamilyName(data.getStringExtra("updateName"));
            mPresenter.updateFamily(mFamily);
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
