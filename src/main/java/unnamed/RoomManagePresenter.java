/*
 * Presenter for the room list of one home. It forwards load, sort and delete requests to
 * RoomManageModel, which reports back through the shared mHandler, and handleMessage maps each
 * message code to a call on IRoomManageView. It registers on the SDK event bus when built and
 * unregisters in onDestroy, reloading the list for the constructor's homeId when a UI update event
 * of type 10001 arrives. It also opens the add-room and room-setting screens, which requires the
 * context to be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent{

    private Context context;
    private IRoomManageView view;
    private IRoomManageModel model;
    private long homeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId){
        this.context = context;
        this.view = view;
        // The model gets this presenter's mHandler, so its results come back as Messages to
        // handleMessage below.
        this.model = new RoomManageModel(context, mHandler);
        this.homeId = homeId;
        // This registration is paired with the unregister in onDestroy; until that runs the bus
        // keeps delivering events to this presenter.
        TuyaSdk.getEventBus().register(this);
    }


    /**
     * 获取房间列表
     */
    public void loadRooms(long homeId){
        model.reloadRooms(homeId);
    }

    /**
     * 保存排序
     * @param roomBeens
     */
    public void saveRoomList(long homeId, List<TRoomBean> roomBeens){
        model.sortRooms(homeId, roomBeens);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case 1://获取列表成功
                // Every code carrying data expects msg.obj to be a Result; codes 1 and 7 also cast
                // result.obj to a list unchecked, so a list of another element type only fails
                // later, when the view reads an element.
                Result result = (Result) msg.obj;
                List<TRoomBean> obj = (List<TRoomBean>) result.obj;
                view.updateData(obj);
                break;
            case 2://保存成功
                view.saveSuc();
                break;
            case 3://获取列表失败
                result = (Result) msg.obj;
                view.getRoomListFail(result.error,result.errorCode);
                break;
            case 4://删除成功
                view.deleteRoomSuc();
                break;
            case 5://删除失败
                result = (Result) msg.obj;
                view.deleteRoomFail(result.error,result.errorCode);
                break;
            case 6://保存失败
                result = (Result) msg.obj;
                view.saveFail(result.error,result.errorCode);
                break;
            // Code 7 carries a DeviceInRoomBean list, which goes to getDevTypeData.
            case 7:
                result = (Result) msg.obj;
                List<DeviceInRoomBean> obj1 = (List<DeviceInRoomBean>) result.obj;
                view.getDevTypeData(obj1);
                break;
        }
        // Codes not listed reach only BasePresenter's handling; listed ones reach it too, after
        // the view call.
        return super.handleMessage(msg);
    }

    /**
     * 打开添加房间界面
     * @param familyBean
     */
    public void openAddRoom(FamilyBean familyBean){
        Map<String, Object> updateNameParam = new HashMap<>();
        updateNameParam.put("update_name", context.getString(R.string.room_name));//修改项
        updateNameParam.put("update_value", "");//初始值
        updateNameParam.put("type","add_room");
        updateNameParam.put("familybean",familyBean);
        // Opens UpdateNameActivity in "add_room" mode with an empty initial value, template id
        // "family_update_name.mist", no template JSON, no scrolling, login required, request code
        // 0 and rotate direction 3; the parameter map travels as the Serializable template data.
        TemplateActivityLauncher.startTemplateActivity(UpdateNameActivity.class,(Activity) context,context.getString(R.string.add_room),"family_update_name.mist","",updateNameParam,false,true,0,3);
    }


    /**
     * 房间修改
     * @param room 当前房间bean
     */
    public void openRoomSetting(TRoomBean room,FamilyBean familybean,ArrayList<DeviceInRoomBean> allDevice){
        Intent it = new Intent(context, RoomSettingActivity.class);
        it.putExtra("roomBean",room);
        // The home id comes from the given FamilyBean, not from this presenter's homeId field.
        it.putExtra("homeId",familybean.getHomeId());
        it.putExtra("allDevices",allDevice);
        ActivityUtils.startActivityForResult((Activity) context, it, 0, 0, false);
    }

    /**
     * 删除房间
     * @param roomId
     */
    public void deleteRoom(long homeId,TRoomBean roomId){
        model.removeRoom(homeId,roomId);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel uiUpdateEventModel) {
        // Only type 10001 triggers a reload, and it always uses the homeId given to the
        // constructor rather than one passed to loadRooms.
        if (uiUpdateEventModel.getTpye()==10001){
            model.reloadRooms(homeId);
        }
    }

    public FamilyBean getFamilyBean(){
        return model.getCurrentFamily();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
