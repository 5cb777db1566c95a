/*
 * Drives the add-family screen: the constructor builds an AddFamilyModel that reports to the
 * shared mHandler and asks it for default rooms, and handleMessage routes each result to the view
 * by message code. Codes 1 and 2 carry the default room list or its failure, and codes 3 and 4
 * carry the created family or the creation failure. The navigation methods open the map, room-name
 * and family-setting pages. handleActivityResult folds a picked location or a newly named room
 * back into the view, so createFamily can later send the chosen name, coordinates, address and
 * room names to the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.MapActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.view.IAddFamilyView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFamilyPresenter extends BasePresenter {
    private Context context;
    private IAddFamilyModel model;
    private IAddFamilyView view;

    public AddFamilyPresenter(Context context, IAddFamilyView view) {
        this.context = context;
        // The model gets mHandler so that its asynchronous results come back as Messages to
        // handleMessage below rather than as direct callbacks.
        model = new AddFamilyModel(context, mHandler);
        model.loadDefaultRooms();
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each msg.obj is a Result whose obj field type depends on the code, so each cast here
        // must match what the model posts for that code.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                List<RoomCheckBean> data = (List<RoomCheckBean>) result.obj;
                view.notifyDataChange(data);
                break;
            case 2:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                view.getDefaultRoomFail(error, errorCode);
                break;
            case 3:
                result = (Result) msg.obj;
                FamilyBean bean = (FamilyBean) result.obj;
                view.createSuc(bean);
                break;

            case 4:
                result = (Result) msg.obj;
                String errCode = result.error;
                String errMsg = result.errorCode;
                view.createFail(errCode, errMsg);
                break;
        }
        // Dispatch ends in the base class for every code, including codes not listed here.
        return super.handleMessage(msg);
    }

    /**
     * 打开房间添加页面
     */
    public void openAddRoomPage() {
        // These params configure a generic name-editing page: the label text, an empty starting
        // value and the type tag add_other_room.
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("update_name", context.getString(R.string.room_name));
        urlParams.put("update_value", "");
        urlParams.put("type", "add_other_room");
        // The context must be an Activity. The new name comes back through handleActivityResult,
        // which reads the extra addRoomName under result code 1002.
        TemplateActivityLauncher.startTemplateActivity(UpdateNameActivity.class, (Activity) context, context.getString(R.string.add_room), "family_update_name.mist", "", urlParams, false, true, 0, 3);
    }

    public void createFamily(String family_name, double lon, double lat, String address, List<String> roomNameList) {
        model.createFamily(family_name, lon, lat, address, roomNameList);
    }

    public void openMap() {
        Intent intent = new Intent(context, MapActivity.class);
        // This page is opened with request code 0. Its picked location is recognised in
        // handleActivityResult by result code 10001, not by request code.
        ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
    }

    public void openFamilySetting(FamilyBean bean) {
        Intent intent = new Intent(context, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        ActivityUtils.startActivityForResult((Activity) context, intent, 5, 0, true);
    }

    /**
     * The switch is on resultCode rather than requestCode, so the page that answered is identified
     * by the code it returned; any other code is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 10001:
                if (data != null) {
                    // Missing coordinates default to 0, and a null or empty address becomes ""
                    // before it reaches the view.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    view.setLocation(address, lat, lng);
                }
                break;
            case 1002://addRooms
                if (data != null) {
                    String roomName = data.getStringExtra("addRoomName");
                    // The new room is appended, already selected, to the list returned by
                    // view.getData(), and that list is pushed back. A repeated name is added as a
                    // second entry.
                    List<RoomCheckBean> rooms = view.getData();
                    RoomCheckBean bean = new RoomCheckBean();
                    bean.name = roomName;
                    bean.sel = true;
                    rooms.add(bean);
                    view.notifyDataChange(rooms);
                }
                break;
        }
    }

}
