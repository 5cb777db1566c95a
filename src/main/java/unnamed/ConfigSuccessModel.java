/*
 * Asks the SDK for the room list of FamilyManager's current home and posts the result on the
 * handler through BaseModel's resultSuccess or resultError. Nothing is held open, so onDestroy is
 * empty.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;

import java.util.List;

/**
 * The rooms of the current home, for putting the devices just added in one: what 5 with the list,
 * 6 on failure.
 */
public class ConfigSuccessModel extends BaseModel implements IBindDeviceSucModel {

    public ConfigSuccessModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestRoomList() {
        // The home id is read at call time, so a home switch between calls changes which rooms
        // come back.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> rooms) {
                // The list is passed on as the SDK returns it, with no filtering or sorting.
                resultSuccess(5, rooms);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(6, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
