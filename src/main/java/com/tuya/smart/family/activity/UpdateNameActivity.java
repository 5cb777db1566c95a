/*
 * A one-field name editor built on the template page of FamilyMistActivity. onCreate reads the
 * type and the current value from mData, seeds the "value" state and, for add types, asks
 * UpdateNamePresenter for suggested names. Typing and tapping a suggestion both update mName, and
 * "save" trims it and routes it by type to the presenter. The presenter answers through the
 * IUpdateNameView callbacks: room changes post a reload event and close the page, while other
 * types get saveOtherSuc, which hands the trimmed name back as the activity result.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.type.UIUpdateEventModel;

import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;
import unnamed.UpdateNamePresenter;

/**
 * Edits one name (family_update_name.mist). The template data's "type" says what for:
 * <ul>
 * <li>add_room (familybean): adds a room to the family; the room pages reload (UIUpdateEventModel 10001)</li>
 * <li>update_room (roomBean): renames the room; the room pages reload</li>
 * <li>add_other_room: gives the name back to the caller (result 1002, "addRoomName")</li>
 * <li>family_name: gives the name back to the caller (RESULT_OK, "updateName"), which saves it</li>
 * </ul>
 * "update_name" is the label of the name, "update_value" its current value. An empty name is refused.
 */
public class UpdateNameActivity extends FamilyMistActivity implements IUpdateNameView {

    public static final int RESULT_ADD_OTHER_ROOM = 1002;

    private UpdateNamePresenter mPresenter;
    private String mType;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UpdateNamePresenter(this, this);
        // String.valueOf turns a missing type into the text "null", which matches no case, so that
        // type takes the default branch on save.
        mType = String.valueOf(mData.get("type"));
        Object value = mData.get("update_value");
        mName = value == null ? "" : String.valueOf(value);
        setState("value", mName);
        // Both add_room and add_other_room match here, so both show suggestions. Without a
        // FamilyBean, the plain recommended names are loaded.
        if (mType.startsWith("add")) {
            Object family = mData.get("familybean");
            if (family instanceof FamilyBean) {
                mPresenter.loadFamilyRoomNames((FamilyBean) family);
            } else {
                mPresenter.loadRoomNames();
            }
        }
        mPresenter.showKeyboard();
    }

    @Override
    protected void onInput(String what, String text) {
        // Updates only the field and not the "value" state. A suggestion tap differs because it
        // must push the name into the template.
        mName = text;
    }

    @Override
    protected void onTap(String what, Map params) {
        if ("suggestion".equals(what)) {
            mName = String.valueOf(params.get("name"));
            setState("value", mName);
        } else if ("save".equals(what)) {
            save();
        }
    }

    private void save() {
        // Trimming means a name made only of spaces is refused: for example, "  " becomes "" and
        // shows the empty-name toast.
        String name = mName.trim();
        if (name.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.family_name_empty));
            return;
        }
        switch (mType) {
            case "add_room":
                // The casts assume the template data carries the bean that the class comment names
                // for this type.
                mPresenter.saveRoomName(((FamilyBean) mData.get("familybean")).getHomeId(), name);
                break;
            case "update_room":
                mPresenter.updateRoomName(((TRoomBean) mData.get("roomBean")).getRoomId(), name);
                break;
            default:
                // Every other type, including add_other_room and family_name, goes to
                // notifyOtherSaved instead of a room call.
                mPresenter.notifyOtherSaved(name);
                break;
        }
    }

    private void roomsChanged() {
        // Posted before finish, so pages listening on the SDK bus can reload while this one
        // closes. Both adding and renaming a room end here.
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(10001));
        finish();
    }

    @Override
    public void saveSuc(TRoomBean room) {
        roomsChanged();
    }

    @Override
    public void updateRoomNames(List<String> names) {
        setState("suggestions", names);
    }

    @Override
    public void updateSuc() {
        finish();
    }

    @Override
    public void updateFail(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateRoomSuc() {
        roomsChanged();
    }

    @Override
    public void saveOtherSuc() {
        Intent data = new Intent();
        // Trims again because mName holds the raw text, so the caller receives the same value that
        // save checked.
        String name = mName.trim();
        if ("add_other_room".equals(mType)) {
            data.putExtra("addRoomName", name);
            setResult(RESULT_ADD_OTHER_ROOM, data);
        } else {
            data.putExtra("updateName", name);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void showKeyBord() {
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
