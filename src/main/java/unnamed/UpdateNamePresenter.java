/*
 * Presenter for the name editing screen: save, load and update requests go to FamilyRoomNameModel,
 * whose results arrive as Messages on mHandler, and handleMessage maps each code to an
 * IUpdateNameView call. notifyOtherSaved and showKeyboard post codes 8 and 22 to the same handler,
 * so their view calls run when the handler processes them rather than inside the call.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {

    private IUpdateNameView view;
    private IUpdateNameModel model;

    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        this.view = view;
        model = new FamilyRoomNameModel(context,mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            // Code 1 carries the saved TRoomBean and code 2 a list of room name strings; codes 4,
            // 5 and 7 all report failure through updateFail with the Result's error.
            case 1:
                Result result = (Result) msg.obj;
                TRoomBean obj = (TRoomBean) result.getObj();
                view.saveSuc(obj);
                break;
            case 2:
                result = (Result) msg.obj;
                List<String> obj1 = (List<String>) result.obj;
                view.updateRoomNames(obj1);
                break;
            case 3:
                view.updateSuc();
                break;
            case 4:
                result = (Result) msg.obj;
                view.updateFail(result.error);
                break;
            case 5:
                result = (Result) msg.obj;
                view.updateFail(result.error);
                break;
            case 6:
                view.updateRoomSuc();
                break;
            case 7:
                result = (Result) msg.obj;
                view.updateFail(result.error);
                break;
            case 8:
                view.saveOtherSuc();
                break;
            case 22:
                view.showKeyBord();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 保存
     * @param homeId
     * @param roomName
     */
    public void saveRoomName(long homeId,String roomName){
        model.saveRoomName(homeId,roomName);
    }

    /**
     * 加载房间名称
     */
    public void loadRoomNames(){
        model.loadRoomNames();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // model is cleared after the base cleanup, so request methods called after onDestroy hit a
        // null model.
        model = null;
    }

    /**
     * 加载家庭的房间名称
     * @param familybean
     */
    public void loadFamilyRoomNames(FamilyBean familybean){
        model.loadFamilyRoomNames(familybean);
    }

    /**
     * 通知其他页面已经保存成功
     * @param updateName
     */
    public void notifyOtherSaved(String updateName){
        // Sending a message instead of calling the view defers saveOtherSuc until the handler runs
        // code 8.
        mHandler.sendEmptyMessage(8);
    }

    /**
     * 更新房间信息
     * @param roomName
     */
    public void updateRoomName(long id,String roomName){
        model.updateRoomName(id,roomName);
    }

    public void showKeyboard(){
        mHandler.sendEmptyMessage(22);
    }

}
