/*
 * Presenter for one room's settings screen. It passes update, save-devices and remove requests to
 * RoomSettingModel, which answers through mHandler, and handleMessage turns each result code into
 * a view call or, for a failed rename, a toast. onDestroy clears context, view and model before
 * the base cleanup, so requests or messages handled after it would hit null fields.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.view.IRoomSettingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSettingPresenter extends BasePresenter {

    private Context context;
    private IRoomSettingView view;
    private IRoomSettingModel model;


    public RoomSettingPresenter(Context context, IRoomSettingView view) {
        this.context = context;
        this.view = view;
        model = new RoomSettingModel(context,mHandler);
    }

    @Override
    public void onDestroy() {
        context = null;
        view = null;
        model = null;
        super.onDestroy();
    }

    /**
     * 更新房间
     * @param room
     * @param homeId
     * @param inDevice
     */
    public void updateRoom(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> inDevice){
        model.updateRoom(room,homeId,inDevice);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case 1://加载数据成功
                Result result = (Result) msg.obj;
                // Code 1 expects result.obj to map "inRoom" and "outRoom" to device lists; a
                // missing key passes null for that list to the view.
                Map<String,List<DeviceInRoomBean>> obj = (Map<String, List<DeviceInRoomBean>>) result.obj;
                List<DeviceInRoomBean> inRoom = obj.get("inRoom");
                List<DeviceInRoomBean> outRoom = obj.get("outRoom");
                view.updateData(inRoom,outRoom);
                break;
            case 2://保存成功
                view.saveSuc();
                break;
            case 3://保存失败
                result = (Result) msg.obj;
                view.saveError(result.error);
                break;
            case 4://房间重命名成功
                view.updateRoomSuc();
                break;
            case 5://房间重命名失败
                result = (Result) msg.obj;
                // A failed rename shows a toast through the application context instead of calling
                // the view, so it needs context still set.
                ToastUtil.showToast(context.getApplicationContext(), result.getError());
                break;

        }
        return super.handleMessage(msg);
    }


    /**
     * 保存房间设备信息
     * @param room
     * @param mInDataList
     * @param mOutList
     */
    public void saveRoomDevices(TRoomBean room,List<DeviceInRoomBean> mInDataList,List<DeviceInRoomBean> mOutList){
        // Only the bean's room id is passed on, together with both device lists.
        model.saveRoomDevices(room.getRoomId(),mInDataList,mOutList);
    }

    /**
     * 删除房间
     * @param room
     */
    public void removeRoom(TRoomBean room){
        model.removeRoom(room);
    }

}
