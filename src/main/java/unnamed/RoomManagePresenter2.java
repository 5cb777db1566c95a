/*
 * Moves devices and groups into and out of rooms through the home SDK, and lists the rooms of the
 * current home. Each move call sends the request for the given room id. On success it returns
 * RESULT_OK with the room name under intent_action_roomname and finishes the activity. On error it
 * only toasts the message and leaves the activity open. loadRoomList hands the fetched rooms to
 * the view, and the context given to the constructor must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.manager.FamilyManager;

import java.util.List;

public class RoomManagePresenter2 extends BasePresenter {
    protected final Activity activity;
    protected final IConfigRoomDevView view;

    /**
     * The cast fails with ClassCastException for a non-Activity context, so the failure happens at
     * construction rather than at the first callback.
     */
    public RoomManagePresenter2(Context context, IConfigRoomDevView view) {
        this.activity = (Activity) context;
        this.view = view;
    }

    /**
     * roomName is not sent to the SDK; it is only echoed back in the result intent so the caller
     * learns which room was involved.
     */
    public void removeDeviceFromRoom(long roomId, String devId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();// hand the room name back to the caller
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * Mirror of removeDeviceFromRoom using addDevice; the activity closes only after the SDK
     * reports success.
     */
    public void addDeviceToRoom(long roomId, String devId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();// hand the room name back to the caller
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * Same flow as the device calls, but the group is addressed by a numeric id instead of a
     * string device id.
     */
    public void removeGroupFromRoom(long roomId, long groupId, final String roomName) {

        TuyaHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();// hand the room name back to the caller
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

    }

    public void addGroupToRoom(long roomId, long groupId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();// hand the room name back to the caller
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * The home id is read each time this is called, so a home switch between calls is picked up;
     * on error only a toast appears and the view is not updated.
     */
    public void loadRoomList() {
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roombeens) {
                view.updateRoomList(roombeens);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

}
